/*
 * Gathers a point-in-time picture of what other apps can reach on the device and packs it into one
 * DeviceInspectionSummary. inspect first reads the enabled accessibility services, device admins,
 * notification listeners and VPN state. It then builds one snapshot per readable app and indexes
 * them by package name. The special-access and role rows borrow their labels from that index, so a
 * package outside the app list gets a null label. Every count in the inventory and settings
 * sections is taken from these same in-memory lists, and the capture time is read only after all
 * queries are done.
 */
package com.brataren.app.data.inspection

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.brataren.app.domain.model.AppExposureSnapshot
import com.brataren.app.domain.model.DeviceExposureSnapshot
import com.brataren.app.domain.model.ExposureConfidence
import com.brataren.app.domain.model.ManualReviewItem
import com.brataren.app.domain.model.RoleSnapshot
import com.brataren.app.domain.model.RoleType
import com.brataren.app.domain.model.SpecialAccessSnapshot
import com.brataren.app.domain.model.SpecialAccessType
import java.util.Locale

/**
 * Reads the phone through AndroidPrivacyInspectionDataSource. Every count and row comes from what
 * Android reports at the time of the call.
 */
class AndroidPrivacyInspector(
    context: Context,
) : PrivacyInspector {
    /**
     * Holding the application context rather than the caller's keeps an Activity from being
     * retained by this object; inspect also uses it for its own permission check.
     */
    private val appContext = context.applicationContext
    /**
     * Built once with the inspector and reused by every inspect call.
     */
    private val dataSource = AndroidPrivacyInspectionDataSource(appContext)

    override fun inspect(): DeviceInspectionSummary {
        // These three sets and the VPN summary are read before the app list, so a service whose
        // package is missing from that list still gets its special-access row, only with a null
        // app label.
        val accessibilityPackages = dataSource.getEnabledAccessibilityPackages()
        val deviceAdminPackages = dataSource.getDeviceAdminSummary().enabledPackages
        val notificationListenerPackages = dataSource.getEnabledNotificationListenerPackages()
        val vpn = dataSource.getVpnConnectionSummary()

        // An app that can no longer be read between the two calls is left out.
        val apps = dataSource.getAppPermissionSummaries().mapNotNull { summary ->
            val details = dataSource.getAppPackageDetails(summary.packageName) ?: return@mapNotNull null
            // The classification is stored as its enum name, which hasUnavailableInstaller
            // compares as a string. Only SYSTEM_IMAGE sets isSystemApp, so an app of any other
            // classification counts as non-system.
            val installSource = dataSource.getInstallSource(summary.packageName)
            AppExposureSnapshot(
                packageName = summary.packageName,
                appLabel = summary.appLabel,
                requestedPermissions = details.requestedPermissions,
                grantedSensitivePermissions = details.grantedDangerousPermissions,
                installerPackageName = details.installerPackageName,
                installSourceLabel = installSource.sourceLabel,
                installSourceClassification = installSource.classification.name,
                firstInstallTimeEpochMillis = details.firstInstallTimeEpochMillis,
                lastUpdateTimeEpochMillis = details.lastUpdateTimeEpochMillis,
                versionName = details.versionName,
                versionCode = details.versionCode,
                isSystemApp = installSource.classification == InstallSourceClassification.SYSTEM_IMAGE,
                isEnabled = details.isEnabled,
                isLaunchable = details.isLaunchable,
                confidence = ExposureConfidence.CHECKED_BY_ANDROID,
            )
        }
        // If the source ever listed a package twice, apps would hold both entries and count them
        // twice, while this map keeps only the last one.
        val appsByPackage = apps.associateBy { it.packageName }

        // Rows come in a fixed order: accessibility, notification listener, device admin, then
        // exactly one VPN row that is present even when no VPN runs. For example, two
        // accessibility packages, one listener and no admin give four rows, the last being the
        // VPN. Every non-VPN row is built as enabled, because its package came from an enabled
        // list.
        val specialAccess =
            accessibilityPackages.map {
                specialAccess(SpecialAccessType.ACCESSIBILITY_SERVICE, it, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, appsByPackage)
            } + notificationListenerPackages.map {
                specialAccess(SpecialAccessType.NOTIFICATION_LISTENER, it, "enabled_notification_listeners", appsByPackage)
            } + deviceAdminPackages.map {
                specialAccess(SpecialAccessType.DEVICE_ADMIN, it, "active_device_admin", appsByPackage)
            } + SpecialAccessSnapshot(
                // Without an active VPN, or when Android hides its state, the entry stays disabled.
                id = "special_access:vpn:${vpn.ownerPackageName ?: "network"}",
                type = SpecialAccessType.VPN,
                packageName = vpn.ownerPackageName,
                appLabel = vpn.ownerPackageName?.let { appsByPackage[it]?.appLabel },
                isEnabled = vpn.state == VpnConnectionState.ACTIVE,
                settingKey = "active_vpn_transport",
                confidence = if (vpn.state == VpnConnectionState.UNKNOWN) {
                    // Only UNKNOWN lowers the confidence; a VPN reported as not active still
                    // counts as checked by Android.
                    ExposureConfidence.UNAVAILABLE_TO_APPS
                } else {
                    ExposureConfidence.CHECKED_BY_ANDROID
                },
            )

        // Telephony and Telecom name the default SMS and phone apps; the browser and launcher are
        // inferred from the app that resolves their default intent.
        val roles = dataSource.getDefaultRoleHolders().map { (roleType, holder) ->
            RoleSnapshot(
                id = "role:${roleType.name.lowercase(Locale.US)}",
                roleType = roleType,
                holderPackageName = holder,
                holderAppLabel = holder?.let { appsByPackage[it]?.appLabel },
                isAvailable = holder != null,
                confidence = when {
                    // Branch order matters: a missing holder is tested first, so an unreported
                    // browser or launcher is marked unavailable to apps rather than inferred.
                    // BROWSER with a null holder gives UNAVAILABLE_TO_APPS; BROWSER with a holder
                    // gives INFERRED_FROM_APP_METADATA.
                    holder == null -> ExposureConfidence.UNAVAILABLE_TO_APPS
                    roleType == RoleType.BROWSER || roleType == RoleType.LAUNCHER ->
                        ExposureConfidence.INFERRED_FROM_APP_METADATA
                    else -> ExposureConfidence.CHECKED_BY_ANDROID
                },
                unavailableReason = if (holder == null) "Android did not report a default app for this role." else null,
            )
        }

        // Service and admin entries are counted once per access, so one app can count more than once.
        val locationApps = apps.filter { app -> app.grantedSensitivePermissions.any { it in locationPermissions } }
        // Only apps holding a location grant are in this map, so the lookup below drops every
        // service package without one, and also packages missing from the app list.
        val locationAppsByPackage = locationApps.associateBy { it.packageName }
        // Example: package A is both an accessibility service and a notification listener, and B
        // is a device admin. If only A holds location, the result is [A, A] and the count below is
        // 2.
        val locationServiceApps = (accessibilityPackages.toList() + notificationListenerPackages + deviceAdminPackages)
            .mapNotNull(locationAppsByPackage::get)

        return DeviceInspectionSummary(
            appInventory = AppInventorySummary(
                visibleAppCount = apps.size,
                appsWithSensitiveGrantedPermissions = apps.count { it.grantedSensitivePermissions.isNotEmpty() },
                appsFromUnrecognizedInstallSources = apps.count { it.isFromUnrecognizedSource },
                appsWithUnavailableInstallerSources = apps.count { it.hasUnavailableInstaller },
                appsWithLocationPermission = locationApps.size,
                appsWithBackgroundLocationPermission = apps.count {
                    // Background location is also in locationPermissions, so every app counted
                    // here is also counted in appsWithLocationPermission.
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION in it.grantedSensitivePermissions
                },
                locationAppsFromUnrecognizedInstallSources = locationApps.count { it.isFromUnrecognizedSource },
                locationAppsWithUnavailableInstallerSources = locationApps.count { it.hasUnavailableInstaller },
                enabledSensitiveServicesWithLocationPermission = locationServiceApps.size,
                enabledSensitiveServicesFromUnknownSourcesWithLocationPermission = locationServiceApps.count {
                    // Counted over the same list as the total above, duplicates included, so this
                    // never exceeds enabledSensitiveServicesWithLocationPermission.
                    it.isFromUnrecognizedSource || it.hasUnavailableInstaller
                },
                // From Android 11 the package list only holds the apps Android lets this app see.
                visibilityLimited = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                    appContext.checkSelfPermission(Manifest.permission.QUERY_ALL_PACKAGES) !=
                    PackageManager.PERMISSION_GRANTED,
            ),
            settings = SettingsInspectionSummary(
                enabledAccessibilityServiceCount = accessibilityPackages.size,
                activeDeviceAdminCount = deviceAdminPackages.size,
                enabledNotificationListenerCount = notificationListenerPackages.size,
                vpnState = when (vpn.state) {
                    // As an expression this when must cover every VpnConnectionState, so a new
                    // state will not compile until it is mapped here.
                    VpnConnectionState.ACTIVE -> VpnState.ACTIVE
                    VpnConnectionState.NOT_ACTIVE -> VpnState.NOT_ACTIVE
                    VpnConnectionState.UNKNOWN -> VpnState.LIMITED_VISIBILITY
                },
            ),
            exposureSnapshot = DeviceExposureSnapshot(
                capturedAtEpochMillis = System.currentTimeMillis(),
                apps = apps,
                specialAccess = specialAccess,
                roles = roles,
            ),
            manualReviewItems = manualReviewItems,
        )
    }

    /**
     * Secure settings and DevicePolicyManager report these entries directly.
     */
    private fun specialAccess(
        type: SpecialAccessType,
        packageName: String,
        settingKey: String,
        appsByPackage: Map<String, AppExposureSnapshot>,
    ) = SpecialAccessSnapshot(
        id = "special_access:${type.name.lowercase(Locale.US)}:$packageName",
        type = type,
        packageName = packageName,
        appLabel = appsByPackage[packageName]?.appLabel,
        isEnabled = true,
        settingKey = settingKey,
        confidence = ExposureConfidence.CHECKED_BY_ANDROID,
    )

    /**
     * Compares the stored enum name because AppExposureSnapshot holds the classification as a
     * string; used for both the whole-inventory and the location-only counts.
     */
    private val AppExposureSnapshot.hasUnavailableInstaller: Boolean
        get() = installSourceClassification == InstallSourceClassification.UNAVAILABLE.name

    /**
     * A grant of any one of these makes an app a location app. Like the fields above, it is set
     * during construction, so it is ready before any inspect call even though it is declared after
     * inspect.
     */
    private val locationPermissions = setOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    )

    /**
     * What AndroidInspectionVisibilityCopy.MANUAL_REVIEW names as not visible to apps.
     */
    private val manualReviewItems = listOf(
        ManualReviewItem.unsupported(
            id = "manual_review:accounts",
            title = "Accounts",
            description = "Checks which devices and sessions are signed in to your accounts.",
            guidance = "Open each account's security settings and sign out devices you do not recognize.",
        ),
        ManualReviewItem.unsupported(
            id = "manual_review:family_plans",
            title = "Family plans",
            description = "Checks family or group plans that can share location, purchases, or activity.",
            guidance = "Review family group members in your account and carrier settings.",
        ),
        ManualReviewItem.unsupported(
            id = "manual_review:location_sharing",
            title = "Location sharing",
            description = "Checks people and services your live location is shared with.",
            guidance = "Review location sharing in Android Settings > Location and in your map apps.",
        ),
        ManualReviewItem.unsupported(
            id = "manual_review:cloud_access",
            title = "Cloud access",
            description = "Checks cloud backups and synced data that other devices can reach.",
            guidance = "Review backup, sync, and signed-in devices in your cloud account settings.",
        ),
        ManualReviewItem.unsupported(
            id = "manual_review:app_private_content",
            title = "App-private content",
            description = "Checks messages, photos, and settings kept inside other apps.",
            guidance = "Review sharing, linked devices, and privacy settings inside the apps you use.",
        ),
    )
}
