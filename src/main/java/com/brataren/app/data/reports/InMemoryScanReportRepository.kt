/*
 * Keeps scan reports, each user's latest exposure snapshot and each user's reviewed exposures in
 * plain mutable maps, serving three repository interfaces from one object. Ingestion fills
 * defaults into incoming findings, scores them with RiskScoring, stamps the report with the
 * injected clock and stores it under a freshly generated id. Report reads and deletes check that
 * the stored userId matches the caller. Snapshots and reviewed exposures are keyed by user, and
 * reviewed exposures also by package name, so each write replaces any earlier value under the same
 * key.
 */
package com.brataren.app.data.reports

import com.brataren.app.domain.ReviewedExposureRepository
import com.brataren.app.domain.ScanReportRepository
import com.brataren.app.domain.ScanSnapshotRepository
import com.brataren.app.domain.logic.RiskScoring
import com.brataren.app.domain.model.DeviceExposureSnapshot
import com.brataren.app.domain.model.NormalizedScanReportInput
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.domain.model.ReportSummary
import com.brataren.app.domain.model.ReviewedExposure
import com.brataren.app.domain.model.ScanReportStatus

class InMemoryScanReportRepository(
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val idGenerator: (String) -> String = SequentialIdGenerator(),
    initialReports: List<ReportDetail> = emptyList(),
) : ScanReportRepository, ScanSnapshotRepository, ReviewedExposureRepository {
    // If initialReports share an id, associateBy keeps the last one, and the copy into a new
    // mutable map leaves the caller's list untouched by later creates and deletes.
    private val reports = initialReports.associateBy { it.id }.toMutableMap()

    private val snapshots = mutableMapOf<String, DeviceExposureSnapshot>()

    private val reviewedExposures = mutableMapOf<String, MutableMap<String, ReviewedExposure>>()

    // Newest first: reports created at 200 and 100 list as 200, then 100, and an unknown user gets
    // an empty list.
    override fun listReportsForUser(userId: String): List<ReportSummary> =
        reports.values
            .filter { it.userId == userId }
            .sortedByDescending { it.createdAtEpochMillis }
            .map { it.toSummary() }

    // Null covers both a missing id and a report owned by someone else.
    override fun getReportForUser(userId: String, reportId: String): ReportDetail? =
        reports[reportId]?.takeIf { it.userId == userId }

    // A blank userId or title throws IllegalArgumentException before any id is generated.
    override fun createFromIngestion(input: NormalizedScanReportInput): ReportDetail {
        require(input.userId.isNotBlank()) { "userId is required" }
        require(input.title.isNotBlank()) { "title is required" }

        // The generator is asked for the report id before any finding ids.
        val reportId = idGenerator("report")
        // A supplied finding id is kept unless null or blank, and blank category, title and
        // description get fixed defaults, while every other field is copied unchanged.
        val findings = input.findings.map { finding ->
            ReportFinding(
                id = finding.id?.takeIf { it.isNotBlank() } ?: idGenerator("finding"),
                resultGroup = finding.resultGroup,
                visibility = finding.visibility,
                suppressionReason = finding.suppressionReason,
                categoryKey = finding.categoryKey.ifBlank { "suspicious_settings" },
                title = finding.title.ifBlank { "Privacy exposure signal" },
                description = finding.description.ifBlank { "A privacy exposure signal needs review." },
                riskLevel = finding.riskLevel,
                recommendation = finding.recommendation,
                statusLabel = finding.statusLabel,
                evidence = finding.evidence,
                sourceBoundary = finding.sourceBoundary,
                affectedPackageName = finding.affectedPackageName,
                affectedAppName = finding.affectedAppName,
                permissionName = finding.permissionName,
                settingKey = finding.settingKey,
                actionLabel = finding.actionLabel,
                actionTarget = finding.actionTarget,
            )
        }
        // Scoring runs on the defaulted findings, so replaced blank categories count as
        // suspicious_settings.
        val riskSummary = RiskScoring.summarizeStored(findings)
        // An explicit input trustScore, even 0, wins over the computed one, and every new report
        // starts as READY.
        val report = ReportDetail(
            id = reportId,
            userId = input.userId,
            workspaceId = input.workspaceId,
            deviceProfileId = input.deviceProfileId,
            title = input.title,
            status = ScanReportStatus.READY,
            source = input.source,
            trustScore = input.trustScore ?: riskSummary.trustScore,
            summary = input.summary,
            createdAtEpochMillis = clock(),
            deviceLabel = input.deviceLabel,
            devicePlatform = input.devicePlatform,
            findings = findings,
            highestRiskLevel = riskSummary.highestRiskLevel,
            categorySummaries = riskSummary.categories,
        )
        // A repeated generated id would overwrite the earlier report.
        reports[report.id] = report
        return report
    }

    // Missing and foreign reports both return false, and removal happens only after the owner
    // check passes.
    override fun deleteReportForUser(userId: String, reportId: String): Boolean {
        val report = reports[reportId] ?: return false
        if (report.userId != userId) return false
        reports.remove(reportId)
        return true
    }

    override fun latestExposureSnapshotForUser(userId: String): DeviceExposureSnapshot? =
        snapshots[userId]

    override fun replaceLatestExposureSnapshot(
        userId: String,
        snapshot: DeviceExposureSnapshot,
    ) {
        // Only one snapshot per user is kept, so this discards the previous one.
        snapshots[userId] = snapshot
    }

    // The returned list is a new copy, and a user with nothing reviewed gets an empty list.
    override fun reviewedExposuresForUser(userId: String): List<ReviewedExposure> =
        reviewedExposures[userId]?.values?.toList().orEmpty()

    override fun markExposureReviewed(
        userId: String,
        exposure: ReviewedExposure,
    ) {
        // Marking the same package again replaces its earlier entry instead of adding a second
        // one.
        reviewedExposures
            .getOrPut(userId) { mutableMapOf() }[exposure.packageName] = exposure
    }

    override fun unmarkExposureReviewed(
        userId: String,
        packageName: String,
    ) {
        // Nothing happens when the user or package is absent, and an emptied inner map stays in
        // place.
        reviewedExposures[userId]?.remove(packageName)
    }
}
