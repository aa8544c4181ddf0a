/*
 * Immutable export entry that recordExport builds and hands to ReportExportRecorder.
 */
package com.brataren.app.ui.state

data class ReportExportRecord(
    val userId: String,
    val reportId: String,
    val format: ReportExportFormat,
    val exportedAtEpochMillis: Long
)
