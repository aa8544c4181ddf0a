/*
 * Holds one saved report as flat fields for persistence, with nullable optional fields and
 * creation time as epoch milliseconds.
 */
package com.brataren.app.data.persistence

data class SavedReportEntity(
    val id: String,
    val userId: String,
    val workspaceId: String?,
    val deviceProfileId: String?,
    val title: String,
    val status: String,
    val source: String,
    val trustScore: Int?,
    val summary: String?,
    val createdAtEpochMillis: Long,
    val deviceLabel: String?,
    val devicePlatform: String?,
)
