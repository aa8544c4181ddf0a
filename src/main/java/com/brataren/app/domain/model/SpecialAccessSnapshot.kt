package com.brataren.app.domain.model

/**
 * State of an Android special access for an app.
 */
data class SpecialAccessSnapshot(
    val id: String,
    val type: SpecialAccessType,
    val packageName: String?,
    val appLabel: String?,
    val isEnabled: Boolean,
    val settingKey: String?,
    val confidence: ExposureConfidence,
) {
    /**
     * Blank labels fall through, so appLabel " " with packageName null gives "VPN".
     */
    val subjectLabel: String
        get() = appLabel?.takeIf { it.isNotBlank() } ?: packageName ?: type.displayLabel
}
