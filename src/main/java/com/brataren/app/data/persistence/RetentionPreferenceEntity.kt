/*
 * Pairs a user's retention policy string with the time it was last updated, in epoch milliseconds.
 */
package com.brataren.app.data.persistence

data class RetentionPreferenceEntity(
    val userId: String,
    val policy: String,
    val updatedAtEpochMillis: Long,
)
