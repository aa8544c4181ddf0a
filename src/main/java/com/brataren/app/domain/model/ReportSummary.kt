/*
 * Condenses one report into its status, source, creation time, finding count, highest risk and
 * per-category summaries, plus an optional trust score and device details.
 */
package com.brataren.app.domain.model

data class ReportSummary(
    val id: String,
    val title: String,
    val status: ScanReportStatus,
    val source: ReportSource,
    val trustScore: Int?,
    val summary: String?,
    val createdAtEpochMillis: Long,
    val deviceLabel: String? = null,
    val devicePlatform: String? = null,
    val findingCount: Int,
    val highestRiskLevel: RiskLevel,
    val categorySummaries: List<CategoryRiskSummary>,
)
