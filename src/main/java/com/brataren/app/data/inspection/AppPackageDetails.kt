package com.brataren.app.data.inspection

/**
 * Package facts for the exposure snapshot, as PackageManager reports them.
 */
data class AppPackageDetails(
    val requestedPermissions: Set<String>,
    val grantedDangerousPermissions: Set<String>,
    val installerPackageName: String?,
    val firstInstallTimeEpochMillis: Long,
    val lastUpdateTimeEpochMillis: Long,
    val versionName: String?,
    val versionCode: Long,
    val isEnabled: Boolean,
    val isLaunchable: Boolean,
)
