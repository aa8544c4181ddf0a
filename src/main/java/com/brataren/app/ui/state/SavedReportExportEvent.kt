/*
 * Records one finished export with its format, time and finding count.
 */
package com.brataren.app.ui.state

data class SavedReportExportEvent(
    val format: ReportExportFormat,
    val exportedAtEpochMillis: Long,
    val findingCount: Int,
)
