package com.brataren.app.domain.model

/** How an exposure result is grouped for display. */
enum class ExposureResultGroup(val displayLabel: String) {
    /**
     * displayLabel is the heading text shown for results in each group.
     */
    DETECTED_FINDING("Detected finding"),
    ACCESS_INVENTORY("Access inventory"),
    CHANGED_SINCE_LAST_SCAN("Changed since last scan"),
    MANUAL_REVIEW("Manual review"),
}
