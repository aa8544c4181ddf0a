/*
 * Gathers the app's whole screen state into one immutable value. By default there is no open
 * report, the lists are empty, retention is ninety days, there is no status message and scan
 * progress is idle.
 */
package com.brataren.app.ui.state

import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportSummary

data class BrataRenAppUiState(
    val currentReport: ReportDetail? = null,
    val savedReports: List<ReportSummary> = emptyList(),
    val retentionPeriod: ReportRetentionPeriod = ReportRetentionPeriod.DAYS_90,
    val exportHistory: List<SavedReportExportEvent> = emptyList(),
    val lastExportArtifact: ReportExportArtifact? = null,
    val statusMessage: String? = null,
    val scanProgress: ScanProgressUiState = ScanProgressUiState.Idle,
)
