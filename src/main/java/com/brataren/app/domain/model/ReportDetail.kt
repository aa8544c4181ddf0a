/*
 * Holds one full report with its findings and per-category summaries, and reduces it to a
 * ReportSummary that carries a derived finding count instead of the finding list.
 */
package com.brataren.app.domain.model

data class ReportDetail(
    val id: String,
    val userId: String,
    val workspaceId: String?,
    val deviceProfileId: String?,
    val title: String,
    val status: ScanReportStatus,
    val source: ReportSource,
    val trustScore: Int?,
    val summary: String?,
    val createdAtEpochMillis: Long,
    val deviceLabel: String? = null,
    val devicePlatform: String? = null,
    val findings: List<ReportFinding>,
    val highestRiskLevel: RiskLevel,
    val categorySummaries: List<CategoryRiskSummary>
) {
    /**
     * Recomputed on each access: only findings marked ALERT or REVIEW are counted, so three
     * findings where one has any other visibility give 2.
     */
    val findingCount: Int
        get() = findings.count {
            it.visibility == FindingVisibility.ALERT ||
                it.visibility == FindingVisibility.REVIEW
        }

    /**
     * The ids for user, workspace and device profile are dropped; the findings list becomes
     * findingCount.
     */
    fun toSummary(): ReportSummary =
        ReportSummary(
            id = id,
            title = title,
            status = status,
            source = source,
            trustScore = trustScore,
            summary = summary,
            createdAtEpochMillis = createdAtEpochMillis,
            deviceLabel = deviceLabel,
            devicePlatform = devicePlatform,
            findingCount = findingCount,
            highestRiskLevel = highestRiskLevel,
            categorySummaries = categorySummaries
        )
}
