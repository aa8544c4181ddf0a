/*
 * Holds one immutable snapshot of report workflow state; the defaults describe an idle screen with
 * no user, reports, selection or message, and a 90-day retention period.
 */
package com.brataren.app.ui.state

import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportSummary

data class ReportWorkflowUiState(
    val userId: String? = null,
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val savedReports: List<ReportSummary> = emptyList(),
    val selectedReport: ReportDetail? = null,
    val retentionPeriod: ReportRetentionPeriod = ReportRetentionPeriod.DAYS_90,
    val lastExportFormat: ReportExportFormat? = null,
    val message: String? = null,
)
