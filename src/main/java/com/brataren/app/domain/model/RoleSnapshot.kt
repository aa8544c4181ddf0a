/*
 * Records a role's holder app, availability and confidence.
 */
package com.brataren.app.domain.model

data class RoleSnapshot(
    val id: String,
    val roleType: RoleType,
    val holderPackageName: String?,
    val holderAppLabel: String?,
    val isAvailable: Boolean,
    val confidence: ExposureConfidence,
    val unavailableReason: String? = null
) {
    /**
     * Prefers a non-blank label, then the package name, else e.g. "Default browser" for BROWSER.
     */
    val subjectLabel: String
        get() = holderAppLabel?.takeIf { it.isNotBlank() } ?: holderPackageName ?: roleType.displayLabel
}
