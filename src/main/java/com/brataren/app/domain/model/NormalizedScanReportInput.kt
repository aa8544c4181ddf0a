/*
 * Holds one scan report for a user as a single value; title, source and findings are required,
 * while workspace, device details, summary and trust score default to null.
 */
package com.brataren.app.domain.model

data class NormalizedScanReportInput(
    val userId: String,
    val workspaceId: String? = null,
    val deviceProfileId: String? = null,
    val deviceLabel: String? = null,
    val devicePlatform: String? = null,
    val title: String,
    val summary: String? = null,
    val source: ReportSource,
    val trustScore: Int? = null,
    val findings: List<FindingInput>
)
