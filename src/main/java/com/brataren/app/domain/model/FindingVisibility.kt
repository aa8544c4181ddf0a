/*
 * Enumerates five visibility levels; FindingInput defaults to REVIEW among them.
 */
package com.brataren.app.domain.model

enum class FindingVisibility {
    ALERT,
    REVIEW,
    INFO,
    SUPPRESSED_BENIGN,
    USER_REVIEWED
}
