/*
 * Implements the report, exposure-snapshot and reviewed-exposure repositories on top of one DAO,
 * converting between stored entities and domain models. Reads build a report from its row plus its
 * findings rows. Ingestion validates input, assigns ids, scores findings with RiskScoring and
 * writes the report and findings through a single DAO call. Deletion and export also write
 * metadata rows, and ids and default timestamps come from the injected clock and id generator, so
 * callers can fix both.
 */
package com.brataren.app.data.persistence

import com.brataren.app.domain.ReviewedExposureRepository
import com.brataren.app.domain.ScanReportRepository
import com.brataren.app.domain.ScanSnapshotRepository
import com.brataren.app.domain.logic.RiskScoring
import com.brataren.app.domain.model.DeviceExposureSnapshot
import com.brataren.app.domain.model.NormalizedScanReportInput
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportSummary
import com.brataren.app.domain.model.ReviewedExposure
import com.brataren.app.domain.model.ScanReportStatus

/**
 * The default id joins the prefix and the clock value with an underscore, so a clock returning
 * 1000 gives "report_1000".
 */
class RoomScanReportRepository(
    private val dao: BrataRenDao,
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val idGenerator: (String) -> String = { prefix -> "${prefix}_${clock()}" },
) : ScanReportRepository, ScanSnapshotRepository, ReviewedExposureRepository {
    // Each report is turned into a full detail and then summarised, so the summary's counts and
    // risk match what getReportForUser returns; this costs one findings query per report.
    override fun listReportsForUser(userId: String): List<ReportSummary> =
        dao.reportsForUser(userId).map { report ->
            report.toDetail(dao.findingsForReport(report.id).map { it.toDomain() }).toSummary()
        }

    // Returns null when no report with this id belongs to the user, and findings are queried only
    // after that check passes.
    override fun getReportForUser(userId: String, reportId: String): ReportDetail? =
        dao.reportForUser(userId, reportId)?.let { report ->
            report.toDetail(dao.findingsForReport(reportId).map { it.toDomain() })
        }

    override fun createFromIngestion(input: NormalizedScanReportInput): ReportDetail {
        require(input.userId.isNotBlank()) { "userId is required" }
        require(input.title.isNotBlank()) { "title is required" }
        val reportId = idGenerator("report")
        // A supplied finding id is kept unless it is null or blank; otherwise one is generated
        // with the index in the prefix, so the third finding uses "finding_2".
        val findings = input.findings.mapIndexed { index, finding ->
            finding.toDomain(finding.id?.takeIf { it.isNotBlank() } ?: idGenerator("finding_$index"))
        }
        // The summary gives the highest risk level and category breakdown, and its trust score is
        // used only when the input carries none.
        val riskSummary = RiskScoring.summarizeStored(findings)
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
        // The findings are stored under the new report id.
        dao.replaceReport(report.toEntity(), findings.map { it.toEntity(reportId) })
        return report
    }

    override fun deleteReportForUser(userId: String, reportId: String): Boolean {
        // The finding count is read before the delete so the deletion record can hold it, and that
        // record is written only when a row was actually removed, so a missing or foreign report
        // returns false and leaves no metadata.
        val findingCount = dao.findingCount(reportId)
        val deleted = dao.deleteReport(userId, reportId) > 0
        if (deleted) dao.insertDeletionMetadata(DeletionMetadataEntity(reportId, userId, clock(), findingCount))
        return deleted
    }

    fun updateRetentionPolicy(userId: String, policy: ReportRetentionPolicy) {
        dao.upsertRetention(RetentionPreferenceEntity(userId, policy.name, clock()))
    }

    // Missing or unrecognised stored policies fall back to 90 days.
    fun retentionPolicy(userId: String): ReportRetentionPolicy =
        dao.retentionForUser(userId)?.policy?.let { policy -> runCatching { ReportRetentionPolicy.valueOf(policy) }.getOrNull() }
            ?: ReportRetentionPolicy.DAYS_90

    fun applyRetentionPolicy(userId: String): Int {
        // A policy whose cutoff is null deletes nothing and returns 0; otherwise the DAO's count
        // of removed reports is returned.
        val cutoff = retentionPolicy(userId).cutoffEpochMillis(clock()) ?: return 0
        return dao.deleteExpiredReports(userId, cutoff, clock())
    }

    fun recordExport(userId: String, reportId: String, format: String, exportedAtEpochMillis: Long = clock()): Boolean {
        // Export metadata is written only for a report the user owns, and records that report's
        // finding count at export time.
        val report = getReportForUser(userId, reportId) ?: return false
        dao.insertExportMetadata(ExportMetadataEntity(idGenerator("export"), reportId, userId, exportedAtEpochMillis, format, report.findingCount))
        return true
    }

    fun exportMetadata(userId: String, reportId: String): List<ExportMetadataEntity> = dao.exportMetadata(userId, reportId)

    override fun latestExposureSnapshotForUser(userId: String): DeviceExposureSnapshot? =
        dao.latestExposureSnapshot(userId)?.let { snapshot ->
            DeviceExposureSnapshot(
                capturedAtEpochMillis = snapshot.capturedAtEpochMillis,
                apps = dao.exposureSnapshotApps(snapshot.id).map { it.toDomain() },
                specialAccess = dao.exposureSnapshotSpecialAccess(snapshot.id).map { it.toDomain() },
                roles = dao.exposureSnapshotRoles(snapshot.id).map { it.toDomain() },
            )
        }

    override fun replaceLatestExposureSnapshot(userId: String, snapshot: DeviceExposureSnapshot) {
        // Each replacement gets a fresh snapshot id, and the apps, special-access and role rows
        // are all keyed to it.
        val snapshotId = idGenerator("exposure_snapshot")
        dao.replaceLatestExposureSnapshot(
            snapshot = ExposureSnapshotEntity(snapshotId, userId, snapshot.capturedAtEpochMillis),
            apps = snapshot.apps.map { it.toEntity(snapshotId) },
            specialAccess = snapshot.specialAccess.map { it.toEntity(snapshotId) },
            roles = snapshot.roles.map { it.toEntity(snapshotId) },
        )
    }

    override fun reviewedExposuresForUser(userId: String): List<ReviewedExposure> =
        dao.reviewedExposures(userId).map { it.toDomain() }

    override fun markExposureReviewed(userId: String, exposure: ReviewedExposure) {
        // The review is stamped with the current clock time.
        dao.upsertReviewedExposure(exposure.toEntity(userId, clock()))
    }

    override fun unmarkExposureReviewed(userId: String, packageName: String) {
        dao.deleteReviewedExposure(userId, packageName)
    }
}
