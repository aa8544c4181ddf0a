/*
 * Immutable snapshot of app inventory counts, held as plain Ints with no range checks.
 */
package com.brataren.app.data.inspection

data class AppInventorySummary(
    val visibleAppCount: Int,
    val appsWithSensitiveGrantedPermissions: Int,
    val appsFromUnrecognizedInstallSources: Int,
    val appsWithUnavailableInstallerSources: Int = 0,
    val appsWithLocationPermission: Int = 0,
    val appsWithBackgroundLocationPermission: Int = 0,
    val locationAppsFromUnrecognizedInstallSources: Int = 0,
    val locationAppsWithUnavailableInstallerSources: Int = 0,
    val enabledSensitiveServicesWithLocationPermission: Int = 0,
    val enabledSensitiveServicesFromUnknownSourcesWithLocationPermission: Int = 0,
    val visibilityLimited: Boolean,
)
