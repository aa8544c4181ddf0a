/*
 * Declares a lookup of saved export events by user and nullable report id.
 */
package com.brataren.app.ui.state

interface ReportExportHistoryStore {
    fun exportHistory(
        userId: String,
        reportId: String?
    ): List<SavedReportExportEvent>
}
