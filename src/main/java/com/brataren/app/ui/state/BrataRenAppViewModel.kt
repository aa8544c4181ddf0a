/*
 * Exposes the app's report state to Compose as one snapshot, uiState, rebuilt from
 * BrataRenAppState after every action. Each action delegates to appState and then calls sync,
 * which copies the report, retention and export data into a fresh BrataRenAppUiState along with a
 * status message. generateScan runs report generation alongside a timed progress timeline and
 * publishes each frame through sync and an optional callback.
 */
package com.brataren.app.ui.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.brataren.app.domain.model.ReportFinding

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

class BrataRenAppViewModel(
    private val appState: BrataRenAppState,
) {
    /**
     * Always replaced as a whole object, so Compose observers see each sync as a new value; the
     * private setter keeps writes inside this class.
     */
    var uiState: BrataRenAppUiState by mutableStateOf(BrataRenAppUiState())
        private set

    suspend fun load() {
        appState.loadSavedReports()
        sync()
    }

    suspend fun generateScan(
        onProgressPublished: (ScanProgressUiState) -> Unit = {},
        progressSteps: List<TimedScanProgress> = ScanProgressTimeline.defaultSteps(),
    ) {
        // coroutineScope does not return until the async report job finishes, and a failure in
        // generation cancels the rest of the timeline and is rethrown to the caller.
        coroutineScope {
            val reportJob = async {
                appState.generateInspectionReport()
            }
            var previousFrameMillis = 0L

            progressSteps.forEach { timedProgress ->
                val frameDelayMillis = timedProgress.atMillis - previousFrameMillis
                // atMillis is an offset from the start of the scan, so the wait is the gap from
                // the previous frame: frames at 0, 400 and 1000 wait 0, 400 and 600 ms. A frame
                // whose offset is not later than the previous one publishes at once.
                if (frameDelayMillis > 0L) {
                    delay(frameDelayMillis)
                }
                // The final frame is held back until the report has been generated.
                if (timedProgress.progress.stage == ScanProgressStage.COMPLETE) {
                    reportJob.await()
                }
                publishProgress(timedProgress.progress, onProgressPublished)
                previousFrameMillis = timedProgress.atMillis
            }
        }
    }

    suspend fun selectReport(reportId: String) {
        appState.selectSavedReport(reportId)
        sync()
    }

    suspend fun deleteSelectedReport() {
        val deleted = appState.deleteCurrentReport()
        // A false result from deleteCurrentReport selects the "no report selected" message instead
        // of the deletion message.
        sync(message = if (deleted) "Saved report deleted." else "No saved report selected.")
    }

    suspend fun markFindingReviewed(finding: ReportFinding) {
        val reviewed = appState.markFindingReviewed(finding)
        sync(
            message = if (reviewed) {
                "Item marked reviewed. It will resurface if access changes."
            } else {
                "This item could not be marked reviewed."
            },
        )
    }

    suspend fun updateRetention(period: ReportRetentionPeriod) {
        appState.updateRetention(period)
        sync(message = "Saved report retention updated.")
    }

    suspend fun exportSelectedReport(
        format: ReportExportFormat = ReportExportFormat.JSON_SUMMARY,
    ): ReportExportArtifact? {
        // A null artifact selects the "no report selected" message, and the same value, null or
        // not, is returned to the caller.
        val artifact = appState.recordCurrentExport(format)
        sync(
            message = if (artifact == null) {
                "No saved report selected for export."
            } else {
                "Clean export created."
            },
        )
        return artifact
    }

    fun markExportShareOpened() {
        sync(message = "Share sheet opened for the clean export.")
    }

    fun markExportShareFailed() {
        sync(message = "Export was saved, but the share sheet could not be opened.")
    }

    /**
     * The defaults reuse the current message and progress, so a call without arguments refreshes
     * the report data but leaves the last status text and scan progress on screen.
     */
    private fun sync(
        message: String? = uiState.statusMessage,
        progress: ScanProgressUiState = uiState.scanProgress,
    ) {
        uiState = BrataRenAppUiState(
            currentReport = appState.currentReport,
            savedReports = appState.savedReports,
            retentionPeriod = appState.retentionPeriod,
            exportHistory = appState.exportHistory,
            lastExportArtifact = appState.lastExportArtifact,
            statusMessage = message,
            scanProgress = progress,
        )
    }

    private fun publishProgress(
        progress: ScanProgress,
        onProgressPublished: (ScanProgressUiState) -> Unit,
    ) {
        val ui = ScanProgressUiState.from(progress)
        // The frame's own status message replaces the previous one, and uiState is updated before
        // the callback runs, so the callback sees the state it was given.
        sync(message = progress.statusMessage, progress = ui)
        onProgressPublished(ui)
    }
}
