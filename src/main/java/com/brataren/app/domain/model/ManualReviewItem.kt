/*
 * Models a privacy check left to the user; the companion's factory builds items for checks the
 * platform does not expose, replacing the default USER_GUIDED_REVIEW confidence.
 */
package com.brataren.app.domain.model

/**
 * A privacy check that the user has to review manually.
 */
data class ManualReviewItem(
    val id: String,
    val title: String,
    val description: String,
    val guidance: String,
    val categoryKey: String = "manual_review",
    val affectedPackageName: String? = null,
    val affectedAppName: String? = null,
    val confidence: ExposureConfidence = ExposureConfidence.USER_GUIDED_REVIEW
) {
    companion object {
        /**
         * Appended after a single space, so a description already ending in a space ends up with
         * two.
         */
        const val UNSUPPORTED_DISCLOSURE = "Android does not expose this directly to apps."

        /**
         * Takes no confidence argument and always sets UNAVAILABLE_TO_APPS, so callers cannot give
         * an unsupported item any other confidence.
         */
        fun unsupported(
            id: String,
            title: String,
            description: String,
            guidance: String,
            categoryKey: String = "manual_review",
            affectedPackageName: String? = null,
            affectedAppName: String? = null
        ): ManualReviewItem = ManualReviewItem(
            id = id,
            title = title,
            description = "$description $UNSUPPORTED_DISCLOSURE",
            guidance = guidance,
            categoryKey = categoryKey,
            affectedPackageName = affectedPackageName,
            affectedAppName = affectedAppName,
            confidence = ExposureConfidence.UNAVAILABLE_TO_APPS
        )
    }
}
