package com.brataren.app.domain.model

/**
 * Lifecycle states of a scan report.
 */
enum class ScanReportStatus {
    /**
     * Declaration order sets ordinal and compareTo, so reordering changes how statuses compare.
     */
    DRAFT,
    PROCESSING,
    READY,
    ARCHIVED,
}
