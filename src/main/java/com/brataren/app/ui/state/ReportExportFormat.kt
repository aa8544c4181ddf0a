package com.brataren.app.ui.state

/**
 * recordExport copies the chosen value into lastExportFormat only when recording succeeds.
 */
enum class ReportExportFormat {
    PDF_SUMMARY,
    JSON_SUMMARY
}
