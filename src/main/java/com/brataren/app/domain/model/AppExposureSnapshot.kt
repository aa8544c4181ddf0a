package com.brataren.app.domain.model

/**
 * A point-in-time inventory of a single installed app, as discovered
 * on-device.
 */
data class AppExposureSnapshot(
    val packageName: String,
    val appLabel: String,
    val requestedPermissions: Set<String>,
    val grantedSensitivePermissions: Set<String>,
    val installerPackageName: String?,
    /** Plain-language description of the install source. */
    val installSourceLabel: String,
    /** Short category string for logic branching, e.g. "SIDELOADED_OR_UNKNOWN". */
    val installSourceClassification: String,
    val firstInstallTimeEpochMillis: Long?,
    val lastUpdateTimeEpochMillis: Long?,
    val versionName: String?,
    val versionCode: Long?,
    val isSystemApp: Boolean,
    val isEnabled: Boolean,
    val isLaunchable: Boolean,
    val confidence: ExposureConfidence,
) {
    /**
     * True when the install source was classified as sideloaded or unknown.
     */
    val isFromUnrecognizedSource: Boolean
        get() = installSourceClassification == "SIDELOADED_OR_UNKNOWN"

    /** The app label, or the package name when the label is blank. */
    val displayLabel: String
        get() = appLabel.ifBlank { packageName }
}
