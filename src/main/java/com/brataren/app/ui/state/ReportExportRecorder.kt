package com.brataren.app.ui.state

interface ReportExportRecorder {
    /**
     * A false return clears lastExportFormat to null and sets the "could not be recorded" message
     * instead of the success one.
     */
    fun recordExport(record: ReportExportRecord): Boolean
}
