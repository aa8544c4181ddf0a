package com.brataren.app.ui.state

/**
 * recordExport copies the chosen value into exportedFormat only when recording succeeds.
 */
enum class ReportExportFormat {
    PDF_SUMMARY,
    JSON_SUMMARY
}
