/*
 * Holds the screen state for privacy check reports of one user and workspace, and runs its
 * storage, retention and export calls on the IO dispatcher. Generating a report runs the
 * inspector, maps its result against the previous exposure snapshot and the reviewed exposures,
 * saves the report, then replaces the stored snapshot. The current report, saved list, retention
 * period, export history and last export move together: refreshSavedReports reloads the list and
 * picks a current report, and a change of current report clears the last export. Optional
 * repository features are reached by casting the repository, so those steps are skipped when it
 * lacks them.
 */
package com.brataren.app.ui.state

import com.brataren.app.data.inspection.PrivacyInspector
import com.brataren.app.data.inspection.InspectionFindingMapper
import com.brataren.app.domain.ReviewedExposureRepository
import com.brataren.app.domain.ScanReportRepository
import com.brataren.app.domain.ScanSnapshotRepository
import com.brataren.app.domain.model.NormalizedScanReportInput
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.domain.model.ReportSource
import com.brataren.app.domain.model.ReportSummary
import com.brataren.app.domain.model.ReviewedExposure

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BrataRenAppState(
    private val inspector: PrivacyInspector,
    private val repository: ScanReportRepository,
    private val retentionStore: ReportRetentionStore,
    private val retentionCleaner: ReportRetentionCleaner,
    private val reportExporter: ReportExporter,
    private val exportRecorder: ReportExportRecorder,
    private val exportHistoryStore: ReportExportHistoryStore,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val userId: String = LOCAL_USER_ID,
    private val workspaceId: String = LOCAL_WORKSPACE_ID
) {
    /**
     * Set only inside this class, by selection, generation, deletion and every saved-list refresh.
     */
    var currentReport: ReportDetail? = null
        private set
    /**
     * Set only after an export is both produced and recorded, and cleared whenever the current
     * report changes.
     */
    var lastExportArtifact: ReportExportArtifact? = null
        private set
    var lastExportFormat: ReportExportFormat? = null
        private set
    var savedReports: List<ReportSummary> = emptyList()
        private set
    /**
     * Stays at 90 days only until the first refresh reads the stored period.
     */
    var retentionPeriod: ReportRetentionPeriod = ReportRetentionPeriod.DAYS_90
        private set
    var exportHistory: List<SavedReportExportEvent> = emptyList()
        private set

    /**
     * Retention runs before the list is read, so expired reports are gone from the returned list.
     */
    suspend fun loadSavedReports(): List<ReportSummary> = withContext(ioDispatcher) {
        retentionCleaner.applyRetention(userId)
        refreshSavedReports()
        savedReports
    }

    /**
     * If the id does not resolve, the current report becomes null and the export history empties.
     */
    suspend fun selectSavedReport(reportId: String): ReportDetail? = withContext(ioDispatcher) {
        clearLastExport()
        currentReport = repository.getReportForUser(userId, reportId)
        refreshExportHistory(currentReport?.id)
        currentReport
    }

    /**
     * Progress callbacks run in the caller's context, not on the IO dispatcher; if the inspector
     * throws, no later stage is reported.
     */
    suspend fun generateInspectionReport(
        onProgress: suspend (ScanProgress) -> Unit = {}
    ): ReportDetail {
        onProgress(ScanProgress.forStage(ScanProgressStage.STARTING))
        onProgress(ScanProgress.forStage(ScanProgressStage.CHECKING_ANDROID_SIGNALS))
        val inspection = withContext(ioDispatcher) {
            inspector.inspect()
        }
        onProgress(ScanProgress.forStage(ScanProgressStage.REVIEWING_FINDINGS))
        val findings = withContext(ioDispatcher) {
            // When the repository lacks either interface, the mapper gets no previous snapshot or
            // an empty reviewed list.
            val snapshotRepo = repository as? ScanSnapshotRepository
            val reviewedRepo = repository as? ReviewedExposureRepository
            val previous = snapshotRepo?.latestExposureSnapshotForUser(userId)
            val reviewed = reviewedRepo?.reviewedExposuresForUser(userId).orEmpty()
            InspectionFindingMapper.toFindings(inspection, previous, reviewed)
        }
        onProgress(ScanProgress.forStage(ScanProgressStage.SAVING_REPORT))
        val report = withContext(ioDispatcher) {
            val report = repository.createFromIngestion(
                NormalizedScanReportInput(
                    userId = userId,
                    workspaceId = workspaceId,
                    deviceLabel = "This Android device",
                    devicePlatform = "android",
                    title = "Phone privacy check",
                    summary = "Privacy check saved on this device with only the details needed for review.",
                    source = ReportSource.ANDROID_INGESTION,
                    findings = findings
                )
            )
            // Keep the latest snapshot so the next check can compare against it.
            inspection.exposureSnapshot?.let { snapshot ->
                (repository as? ScanSnapshotRepository)?.replaceLatestExposureSnapshot(userId, snapshot)
            }
            clearLastExport()
            currentReport = report
            // Passing the new id keeps the new report selected rather than whichever summary the
            // list puts first.
            refreshSavedReports(report.id)
            report
        }
        onProgress(ScanProgress.forStage(ScanProgressStage.COMPLETE))
        return report
    }

    /**
     * Returns false without calling the repository when no report is selected; the list is
     * refreshed even when deletion fails.
     */
    suspend fun deleteCurrentReport() = withContext(ioDispatcher) {
        val report = currentReport ?: return@withContext false
        val deleted = repository.deleteReportForUser(userId, report.id)
        if (deleted) {
            clearLastExport()
            // With the current report null, the refresh below falls back to the newest saved
            // report, or null when none remain.
            currentReport = null
        }
        refreshSavedReports()
        deleted
    }

    suspend fun markFindingReviewed(finding: ReportFinding): Boolean = withContext(ioDispatcher) {
        // False when the finding names no package or the repository cannot store reviews.
        val packageName = finding.affectedPackageName ?: return@withContext false
        val reviewedRepo = repository as? ReviewedExposureRepository ?: return@withContext false
        val snapshotRepo = repository as? ScanSnapshotRepository
        val latestSnapshot = snapshotRepo?.latestExposureSnapshotForUser(userId)
        // The review records the app's whole granted sensitive set from the latest snapshot, not
        // only this finding's permission.
        val appSnapshot = latestSnapshot?.apps?.firstOrNull { it.packageName == packageName }
        // Keeps only enabled entries for this package; empty when there is no snapshot.
        val enabledSpecialTypes = latestSnapshot?.specialAccess.orEmpty()
            .filter { it.packageName == packageName && it.isEnabled }
            .map { it.type }
            .toSet()
        reviewedRepo.markExposureReviewed(
            userId = userId,
            exposure = ReviewedExposure(
                packageName = packageName,
                // Without a snapshot entry for the app, fall back to the finding's own permission.
                reviewedPermissionNames = appSnapshot?.grantedSensitivePermissions ?: setOfNotNull(finding.permissionName),
                reviewedSpecialAccessTypes = enabledSpecialTypes
            )
        )
        true
    }

    suspend fun updateRetention(period: ReportRetentionPeriod): ReportRetentionPeriod =
        withContext(ioDispatcher) {
            retentionStore.saveRetentionPeriod(userId, period)
            retentionCleaner.applyRetention(userId)
            // Reads the period back after saving, so the state shows what the store kept.
            retentionPeriod = retentionStore.getRetentionPeriod(userId)
            refreshSavedReports()
            retentionPeriod
        }

    suspend fun recordCurrentExport(format: ReportExportFormat): ReportExportArtifact? =
        withContext(ioDispatcher) {
            val report = currentReport ?: return@withContext null
            // One timestamp feeds both the artifact and the record, so they agree.
            val exportedAtEpochMillis = System.currentTimeMillis()
            val artifact = reportExporter.export(report, format, exportedAtEpochMillis)
            val recorded = exportRecorder.recordExport(
                ReportExportRecord(
                    userId = userId,
                    reportId = report.id,
                    format = format,
                    exportedAtEpochMillis = exportedAtEpochMillis
                )
            )
            if (recorded) {
                lastExportFormat = format
                lastExportArtifact = artifact
            }
            refreshExportHistory(report.id)
            // An artifact that was produced but not recorded is returned as null; history is
            // refreshed either way.
            artifact.takeIf { recorded }
        }

    /**
     * The default is read at call time, so a plain call keeps the current report if it still
     * resolves, else takes the first summary.
     */
    private fun refreshSavedReports(selectedReportId: String? = currentReport?.id) {
        val previousReportId = currentReport?.id
        savedReports = repository.listReportsForUser(userId)
        retentionPeriod = retentionStore.getRetentionPeriod(userId)
        // Prefer the selected report; otherwise fall back to the newest saved one.
        currentReport = selectedReportId?.let { reportId ->
            repository.getReportForUser(userId, reportId)
        } ?: savedReports.firstOrNull()?.let { summary ->
            repository.getReportForUser(userId, summary.id)
        }
        // Refreshing the same report keeps its last export; only a changed id clears it.
        if (currentReport?.id != previousReportId) {
            clearLastExport()
        }
        refreshExportHistory(currentReport?.id)
    }

    private fun refreshExportHistory(reportId: String?) {
        // A null id gives an empty history without calling the store.
        exportHistory = reportId?.let { id ->
            exportHistoryStore.exportHistory(userId, id)
        }.orEmpty()
    }

    private fun clearLastExport() {
        lastExportFormat = null
        lastExportArtifact = null
    }

    /**
     * Default user and workspace ids for a single local user.
     */
    private companion object {
        const val LOCAL_USER_ID = "local_device_user"
        const val LOCAL_WORKSPACE_ID = "local_device_workspace"
    }
}
