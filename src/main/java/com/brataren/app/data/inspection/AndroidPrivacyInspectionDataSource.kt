/*
 * Reads what Android lets an ordinary app see about other installed apps and about device state:
 * permissions, install sources, package details, accessibility and notification-listener services,
 * device admins, VPN use and default role holders. Each public method queries PackageManager,
 * Settings.Secure or a system service through the application context, then passes the raw values
 * to PrivacyInspectionMappers to build summary types. Platform calls whose signature changed at
 * API 33 go through compat helpers that branch on SDK_INT. Failures stay inside each call:
 * safeValue and safeList turn a RuntimeException into a fallback, and NameNotFoundException is
 * caught separately wherever it can be thrown.
 */
package com.brataren.app.data.inspection

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.provider.Telephony
import android.telecom.TelecomManager
import androidx.core.content.pm.PackageInfoCompat
import com.brataren.app.domain.model.RoleType
import java.util.Locale

class AndroidPrivacyInspectionDataSource(
    context: Context,
) {
    /**
     * Taking the application context means a passed-in activity is not kept by this object.
     */
    private val appContext = context.applicationContext
    private val packageManager = appContext.packageManager

    /**
     * Lists every installed package this app can see, with permission data. Any RuntimeException
     * during listing or mapping gives an empty list, not partial results.
     */
    fun getAppPermissionSummaries(): List<AppPermissionSummary> = safeList {
        getInstalledPackagesCompat(
            packageManager = packageManager,
            flags = PackageManager.GET_PERMISSIONS,
        ).map { packageInfo ->
            PrivacyInspectionMappers.summarizePermissions(
                packageName = packageInfo.packageName,
                appLabel = applicationLabel(packageInfo),
                requestedPermissions = toRawPermissionGrants(packageInfo),
            )
        }.sortedWith(
            compareByDescending<AppPermissionSummary> { it.grantedDangerousPermissionCount }
                .thenBy { it.appLabel.lowercase(Locale.ROOT) }
                .thenBy { it.packageName },
        )
    }

    /**
     * The fallback is built on every call, before the block runs. It classifies the app as having
     * no installer and not being a system app, and it is returned only if the block throws a
     * RuntimeException.
     */
    fun getInstallSource(packageName: String): InstallSourceSummary = safeValue(
        fallback = PrivacyInspectionMappers.classifyInstallSource(
            installingPackageName = null,
            isSystemApp = false,
        ),
    ) {
        // A package Android cannot find reports its not-found as a checked exception, which
        // safeValue would not catch.
        val packageInfo = try {
            getPackageInfoCompat(packageManager, packageName, 0)
        } catch (_: PackageManager.NameNotFoundException) {
            null
        }
        // The installer is looked up even when the package was not found, and that lookup has its
        // own null fallback.
        val installingPackageName = safeInstallingPackageName(packageManager, packageName)
        // A package without applicationInfo, or not found, is counted as non-system.
        val systemApp = packageInfo?.applicationInfo?.let(::isSystemApp) ?: false
        PrivacyInspectionMappers.classifyInstallSource(installingPackageName, systemApp)
    }

    /**
     * Null when the package can no longer be read.
     */
    fun getAppPackageDetails(packageName: String): AppPackageDetails? = safeValue(fallback = null) {
        val packageInfo = try {
            getPackageInfoCompat(packageManager, packageName, PackageManager.GET_PERMISSIONS)
        } catch (_: PackageManager.NameNotFoundException) {
            // The labelled return makes the whole method return null for a package that cannot be
            // found.
            return@safeValue null
        }
        val grants = toRawPermissionGrants(packageInfo)
        AppPackageDetails(
            requestedPermissions = grants.mapTo(sortedSetOf(), RawPermissionGrant::permissionName),
            grantedDangerousPermissions = grants.filter { it.isDangerous && it.isGranted }
                .mapTo(sortedSetOf(), RawPermissionGrant::permissionName),
            installerPackageName = safeInstallingPackageName(packageManager, packageName),
            firstInstallTimeEpochMillis = packageInfo.firstInstallTime,
            lastUpdateTimeEpochMillis = packageInfo.lastUpdateTime,
            versionName = packageInfo.versionName,
            versionCode = PackageInfoCompat.getLongVersionCode(packageInfo),
            isEnabled = packageInfo.applicationInfo?.enabled == true,
            isLaunchable = packageManager.getLaunchIntentForPackage(packageName) != null,
        )
    }

    /**
     * The setting holds the enabled service components and goes to the parser as read. It may be
     * null if the setting is unset.
     */
    fun getEnabledAccessibilityPackages(): Set<String> =
        PrivacyInspectionMappers.parseEnabledComponentPackages(
            Settings.Secure.getString(
                appContext.contentResolver,
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ),
        )

    fun getDeviceAdminSummary(): DeviceAdminSummary = safeValue(
        fallback = DeviceAdminSummary(enabledPackages = emptySet()),
    ) {
        val devicePolicyManager = appContext.getSystemService(DevicePolicyManager::class.java)
        // activeAdmins may be null when no admin is active, and a missing DevicePolicyManager also
        // gives an empty list. Each admin is passed on as its flattened package/class string.
        val admins = devicePolicyManager?.activeAdmins.orEmpty()
        PrivacyInspectionMappers.mapDeviceAdminPackages(
            admins.map { component -> component.flattenToString() },
        )
    }

    /**
     * Read by its literal key name rather than a constant, then parsed the same way as the
     * accessibility list.
     */
    fun getEnabledNotificationListenerPackages(): Set<String> =
        PrivacyInspectionMappers.parseEnabledComponentPackages(
            Settings.Secure.getString(
                appContext.contentResolver,
                "enabled_notification_listeners",
            ),
        )

    fun getVpnConnectionSummary(): VpnConnectionSummary = safeValue(
        fallback = PrivacyInspectionMappers.mapVpnState(
            hasVpnTransport = null,
            ownerPackageName = null,
        ),
    ) {
        // A missing ConnectivityManager or missing capabilities give null, meaning the VPN state
        // is unknown. No active network gives false, because there is no network that could be a
        // VPN.
        val connectivityManager = appContext.getSystemService(ConnectivityManager::class.java)
            ?: return@safeValue PrivacyInspectionMappers.mapVpnState(hasVpnTransport = null, ownerPackageName = null)
        val activeNetwork = connectivityManager.activeNetwork
            ?: return@safeValue PrivacyInspectionMappers.mapVpnState(
                hasVpnTransport = false,
                ownerPackageName = null,
            )
        val activeCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            ?: return@safeValue PrivacyInspectionMappers.mapVpnState(
                hasVpnTransport = null,
                ownerPackageName = null,
            )
        val usesVpn = activeCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)

        PrivacyInspectionMappers.mapVpnState(
            hasVpnTransport = usesVpn,
            ownerPackageName = if (usesVpn) ownerPackageName(activeCapabilities) else null,
        )
    }

    /**
     * The default apps any app may read. A null holder means Android reported none, or the read
     * failed.
     */
    fun getDefaultRoleHolders(): Map<RoleType, String?> = mapOf(
        RoleType.SMS to safeValue(fallback = null) { Telephony.Sms.getDefaultSmsPackage(appContext) },
        RoleType.PHONE to safeValue(fallback = null) {
            // Null when the telecom service is unavailable.
            appContext.getSystemService(TelecomManager::class.java)?.defaultDialerPackage
        },
        RoleType.BROWSER to defaultHandlerPackage(Intent(Intent.ACTION_VIEW, Uri.parse("https://"))),
        RoleType.LAUNCHER to defaultHandlerPackage(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)),
    )

    /**
     * With no default chosen, Android resolves to its chooser in the "android" package, which is
     * not a default app.
     */
    private fun defaultHandlerPackage(intent: Intent): String? = safeValue(fallback = null) {
        // MATCH_DEFAULT_ONLY limits resolution to activities in the DEFAULT category, as an
        // implicit launch would.
        resolveActivityCompat(packageManager, intent, PackageManager.MATCH_DEFAULT_ONLY)
            ?.activityInfo?.packageName?.takeIf { it != "android" }
    }

    private fun toRawPermissionGrants(packageInfo: PackageInfo): List<RawPermissionGrant> {
        // Names and flags are parallel arrays: the flag at each index belongs to the name at the
        // same index. Either may be null for a package that requests nothing.
        val permissionNames = packageInfo.requestedPermissions.orEmpty()
        val permissionFlags = packageInfo.requestedPermissionsFlags ?: IntArray(0)

        return permissionNames.mapIndexed { index, permissionName ->
            val permissionInfo = safePermissionInfo(packageManager, permissionName)
            RawPermissionGrant(
                permissionName = permissionName,
                groupName = permissionInfo?.group,
                isDangerous = permissionInfo?.isDangerous == true,
                isGranted = permissionFlags.getOrNull(index)?.let { flags ->
                    (flags and PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0
                } ?: false,
            )
        }
    }

    private fun applicationLabel(packageInfo: PackageInfo): String {
        // Falls back to the package name when there is no applicationInfo or the label is blank.
        val applicationInfo = packageInfo.applicationInfo ?: return packageInfo.packageName
        return packageManager.getApplicationLabel(applicationInfo)?.toString()
            ?.takeIf(String::isNotBlank)
            ?: packageInfo.packageName
    }

    /**
     * From API 33 PackageManager takes flags wrapped in PackageInfoFlags. Older releases use the
     * deprecated int overload, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private fun getInstalledPackagesCompat(
        packageManager: PackageManager,
        flags: Int,
    ): List<PackageInfo> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        packageManager.getInstalledPackages(flags)
    }

    /**
     * Same API 33 split. NameNotFoundException is left for callers to catch.
     */
    @Suppress("DEPRECATION")
    private fun getPackageInfoCompat(
        packageManager: PackageManager,
        packageName: String,
        flags: Int,
    ): PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        packageManager.getPackageInfo(packageName, flags)
    }

    /**
     * Same split using ResolveInfoFlags; the result is null when no activity matches.
     */
    @Suppress("DEPRECATION")
    private fun resolveActivityCompat(
        packageManager: PackageManager,
        intent: Intent,
        flags: Int,
    ): ResolveInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
    } else {
        packageManager.resolveActivity(intent, flags)
    }

    private fun safeInstallingPackageName(packageManager: PackageManager, packageName: String): String? = safeValue(
        fallback = null,
    ) {
        // getInstallSourceInfo exists from API 30. Older releases use getInstallerPackageName.
        // getInstallSourceInfo reports an unknown package with a checked exception, which
        // safeValue would not catch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                packageManager.getInstallSourceInfo(packageName).installingPackageName
            } catch (_: PackageManager.NameNotFoundException) {
                null
            }
        } else {
            @Suppress("DEPRECATION")
            packageManager.getInstallerPackageName(packageName)
        }
    }

    private fun safePermissionInfo(packageManager: PackageManager, permissionName: String): PermissionInfo? = safeValue(
        fallback = null,
    ) {
        // Apps may request permissions that no installed package defines.
        try {
            packageManager.getPermissionInfo(permissionName, 0)
        } catch (_: PackageManager.NameNotFoundException) {
            null
        }
    }

    private val PermissionInfo.isDangerous: Boolean
        get() = (protectionLevel and PermissionInfo.PROTECTION_MASK_BASE) ==
            PermissionInfo.PROTECTION_DANGEROUS

    /**
     * Apps preinstalled in the system image still count as system after they are updated, through
     * FLAG_UPDATED_SYSTEM_APP.
     */
    private fun isSystemApp(applicationInfo: ApplicationInfo): Boolean =
        (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0 ||
            (applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0

    private fun ownerPackageName(capabilities: NetworkCapabilities): String? {
        // ownerUid exists on NetworkCapabilities only from API 31, so older releases report no
        // owner.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return null

        return safeValue(fallback = null) {
            // A shared UID maps to several packages and an unknown UID to none. Both give null
            // rather than a guess.
            packageManager.getPackagesForUid(capabilities.ownerUid)?.singleOrNull()
        }
    }

    /**
     * Only RuntimeException is caught, so SecurityException becomes the fallback while Errors
     * propagate.
     */
    private fun <T> safeValue(
        fallback: T,
        block: () -> T,
    ): T = try {
        block()
    } catch (_: RuntimeException) {
        fallback
    }

    /**
     * Same catch rule as safeValue, with an empty list as the fallback.
     */
    private fun <T> safeList(block: () -> List<T>): List<T> = try {
        block()
    } catch (_: RuntimeException) {
        emptyList()
    }
}
