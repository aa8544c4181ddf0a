package com.brataren.app.domain.model

/**
 * Delta operation used when comparing scan reports.
 */
enum class ScanDeltaChangeType(
    val displayLabel: String,
) {
    /**
     * displayLabel is the text users see, so renaming a constant leaves it unchanged.
     */
    ADDED("Added"),
    REMOVED("Removed"),
    CHANGED("Changed"),
}
