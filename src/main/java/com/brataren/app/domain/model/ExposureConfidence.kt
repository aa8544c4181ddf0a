package com.brataren.app.domain.model

/**
 * How strongly the app can stand behind a displayed fact.
 */
enum class ExposureConfidence(val displayLabel: String) {
    /**
     * Each displayLabel is user-facing text, so rewording changes what users see.
     */
    CHECKED_BY_ANDROID("Checked by Android"),
    INFERRED_FROM_APP_METADATA("Inferred from app metadata"),
    USER_GUIDED_REVIEW("User-guided review"),
    UNAVAILABLE_TO_APPS("Unavailable to apps"),
}
