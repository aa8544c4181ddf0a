/*
 * Drives the saved-report workflow screen through one immutable state snapshot. Each public action
 * first checks its ids or input, then calls the report repository, retention store or export
 * recorder, and replaces the snapshot with a copy. A failed check only sets a message and leaves
 * the rest of the state as it was. Generating and deleting set isSaving and end in
 * refreshReportsAfterMutation, which re-reads the report list and retention period so both match
 * storage. Every call runs synchronously, so callers read state right after it returns.
 */
package com.brataren.app.ui.state

import com.brataren.app.domain.ScanReportRepository
import com.brataren.app.domain.model.FindingInput
import com.brataren.app.domain.model.NormalizedScanReportInput
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportSource

class ReportWorkflowStateHolder(
    private val scanReportRepository: ScanReportRepository,
    private val retentionStore: ReportRetentionStore,
    private val exportRecorder: ReportExportRecorder
) {
    /**
     * Each action assigns a new copy here rather than changing fields in place.
     */
    var state: ReportWorkflowUiState = ReportWorkflowUiState()
        private set

    fun loadSavedReports(userId: String) {
        // A blank id returns before any store call, so the previously loaded reports and selection
        // stay in state.
        if (userId.isBlank()) {
            state = state.copy(
                message = "Choose a profile before loading saved reports."
            )
            return
        }

        // Clears any old message and marks loading before the two lookups; the copy below sets
        // isLoading back to false.
        state = state.copy(isLoading = true, message = null)
        val retentionPeriod = retentionStore.getRetentionPeriod(userId)
        val reports = scanReportRepository.listReportsForUser(userId)
        state = state.copy(
            userId = userId,
            isLoading = false,
            savedReports = reports,
            // Keep the current selection only if it is still among the saved reports.
            selectedReport = state.selectedReport?.takeIf { selected ->
                reports.any { it.id == selected.id }
            },
            retentionPeriod = retentionPeriod,
            message = null
        )
    }

    /**
     * Checks run in order: user, then title, then findings. Only the first failure's message is
     * shown, so a blank user with no findings reports only the profile message.
     */
    fun generateReportFromInspectionFindings(
        userId: String,
        title: String,
        findings: List<FindingInput>,
        workspaceId: String? = null,
        deviceProfileId: String? = null,
        deviceLabel: String? = null,
        devicePlatform: String? = null,
        summary: String? = null,
        source: ReportSource = ReportSource.ANDROID_INGESTION,
        trustScore: Int? = null
    ): ReportDetail? {
        if (userId.isBlank()) {
            state = state.copy(message = "Choose a profile before generating a report.")
            return null
        }
        if (title.isBlank()) {
            state = state.copy(message = "Add a report title before generating a report.")
            return null
        }
        if (findings.isEmpty()) {
            state = state.copy(message = "Add at least one inspection finding before generating a report.")
            return null
        }

        // isSaving is cleared by refreshReportsAfterMutation once the create returns.
        state = state.copy(isSaving = true, message = null)
        val report = scanReportRepository.createFromIngestion(
            NormalizedScanReportInput(
                userId = userId,
                workspaceId = workspaceId,
                deviceProfileId = deviceProfileId,
                deviceLabel = deviceLabel,
                devicePlatform = devicePlatform,
                title = title,
                summary = summary,
                source = source,
                trustScore = trustScore,
                findings = findings
            )
        )
        // The new report becomes the selection, and the list and retention period are read again
        // after the create.
        refreshReportsAfterMutation(
            userId = userId,
            selectedReport = report,
            message = "Report generated from inspection findings."
        )
        return report
    }

    /**
     * The lookup goes to the repository rather than savedReports, so a report absent from the
     * loaded list can still be selected.
     */
    fun selectReport(userId: String, reportId: String): ReportDetail? {
        if (userId.isBlank() || reportId.isBlank()) {
            state = state.copy(
                message = "Choose a saved report to review."
            )
            return null
        }

        val report = scanReportRepository.getReportForUser(userId, reportId)
        // A null lookup clears any previous selection and shows the not-found message at the same
        // time.
        state = state.copy(
            userId = userId,
            selectedReport = report,
            message = if (report == null) "Saved report was not found." else null
        )
        return report
    }

    fun updateRetention(userId: String, period: ReportRetentionPeriod): Boolean {
        if (userId.isBlank()) {
            state = state.copy(message = "Choose a profile before updating retention.")
            return false
        }

        // The period is put into state as given, not read back, and savedReports is left
        // untouched.
        retentionStore.saveRetentionPeriod(userId, period)
        state = state.copy(
            userId = userId,
            retentionPeriod = period,
            message = "Saved report retention updated."
        )
        return true
    }

    fun deleteReport(userId: String, reportId: String): Boolean {
        if (userId.isBlank() || reportId.isBlank()) {
            state = state.copy(message = "Choose a saved report before deleting it.")
            return false
        }

        state = state.copy(isSaving = true, message = null)
        val deleted = scanReportRepository.deleteReportForUser(userId, reportId)
        // On failure, isSaving is reset but the list and selection are kept, because no refresh
        // runs.
        if (!deleted) {
            state = state.copy(
                isSaving = false,
                message = "Saved report was not found."
            )
            return false
        }

        // The selection survives unless it is the deleted report: with r1 selected, deleting r2
        // keeps r1, but deleting r1 clears it.
        refreshReportsAfterMutation(
            userId = userId,
            selectedReport = state.selectedReport?.takeIf { it.id != reportId },
            message = "Saved report deleted."
        )
        return true
    }

    fun recordExport(
        userId: String,
        reportId: String,
        format: ReportExportFormat,
        exportedAtEpochMillis: Long
    ): Boolean {
        // The report is not checked against savedReports; the recorder's Boolean alone decides the
        // outcome.
        if (userId.isBlank() || reportId.isBlank()) {
            state = state.copy(message = "Choose a saved report before recording an export.")
            return false
        }

        val recorded = exportRecorder.recordExport(
            ReportExportRecord(
                userId = userId,
                reportId = reportId,
                format = format,
                exportedAtEpochMillis = exportedAtEpochMillis
            )
        )
        // Both flags are reset whatever the outcome. On failure lastExportFormat goes back to null
        // so an earlier success is not still shown.
        state = state.copy(
            userId = userId,
            isLoading = false,
            isSaving = false,
            lastExportFormat = if (recorded) format else null,
            message = if (recorded) "Report export recorded." else "Report export could not be recorded."
        )
        return recorded
    }

    /**
     * Uses the selection the caller passes in without checking it against the new list, and leaves
     * isLoading unchanged.
     */
    private fun refreshReportsAfterMutation(
        userId: String,
        selectedReport: ReportDetail?,
        message: String
    ) {
        // Both repository and store are queried inside this copy, so the list, period and message
        // change in one assignment.
        state = state.copy(
            userId = userId,
            isSaving = false,
            savedReports = scanReportRepository.listReportsForUser(userId),
            selectedReport = selectedReport,
            retentionPeriod = retentionStore.getRetentionPeriod(userId),
            message = message
        )
    }
}
