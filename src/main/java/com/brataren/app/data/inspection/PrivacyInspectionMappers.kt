/*
 * Pure mapping helpers that turn raw package-manager, settings and network data into display-ready
 * summaries. Permission grants become counts and sorted group names, installer packages become
 * install-source categories, and colon-separated or listed component names become sorted package
 * sets. The functions hold no state beyond fixed lookup sets and a regex, so they can be called in
 * any order.
 */
package com.brataren.app.data.inspection

import java.util.Locale

object PrivacyInspectionMappers {
    private val trustedStorePackages = setOf(
        "com.android.vending",
        "com.amazon.venezia",
        "com.huawei.appmarket",
        "com.sec.android.app.samsungapps",
    )

    private val developmentInstallerPackages = setOf(
        "com.android.shell",
    )

    fun summarizePermissions(
        packageName: String,
        appLabel: String,
        requestedPermissions: List<RawPermissionGrant>,
    ): AppPermissionSummary {
        // Both counts are taken from dangerous permissions only, so normal permissions never
        // affect the summary.
        val dangerous = requestedPermissions.filter(RawPermissionGrant::isDangerous)
        return AppPermissionSummary(
            packageName = packageName,
            appLabel = appLabel.ifBlank { packageName },
            dangerousPermissionCount = dangerous.size,
            grantedDangerousPermissionCount = dangerous.count(RawPermissionGrant::isGranted),
            grantedPermissionGroups = dangerous
                .filter(RawPermissionGrant::isGranted)
                .map { it.groupName ?: it.permissionName }
                .map { it.toUserFacingPermissionGroup() }
                .distinct()
                .sorted(),
        )
    }

    fun classifyInstallSource(
        installingPackageName: String?,
        isSystemApp: Boolean,
    ): InstallSourceSummary {
        // The system check comes first, so a system app is never classified by its installer
        // package.
        if (isSystemApp) {
            return InstallSourceSummary(InstallSourceClassification.SYSTEM_IMAGE, "System image")
        }

        // A null or whitespace-only installer is treated as unavailable rather than as sideloaded.
        val installer = installingPackageName?.trim().orEmpty()
        if (installer.isBlank()) {
            return InstallSourceSummary(InstallSourceClassification.UNAVAILABLE, "Installer not visible to Android")
        }

        if (installer in trustedStorePackages) {
            return InstallSourceSummary(InstallSourceClassification.TRUSTED_STORE, "Recognized app store")
        }

        if (installer in developmentInstallerPackages) {
            return InstallSourceSummary(InstallSourceClassification.DEVELOPMENT_TOOL, "Development tool")
        }

        return InstallSourceSummary(InstallSourceClassification.SIDELOADED_OR_UNKNOWN, "Sideloaded or unknown source")
    }

    /**
     * For example, "com.a/.Svc:com.b/com.b.X:com.a/.Other" yields {com.a, com.b}. Null input
     * becomes one empty entry, which is rejected, so the result is an empty set.
     */
    fun parseEnabledComponentPackages(settingsValue: String?): Set<String> =
        settingsValue.orEmpty()
            .split(':')
            .mapNotNull(::packageFromFlattenedComponent)
            .toSortedSet()

    fun mapDeviceAdminPackages(flattenedComponents: List<String>): DeviceAdminSummary {
        val packageNames = flattenedComponents
            .mapNotNull(::packageFromFlattenedComponent)
            .toSortedSet()
        return DeviceAdminSummary(packageNames)
    }

    /**
     * The owner package is kept only when a VPN is active and the owner is non-blank.
     */
    fun mapVpnState(hasVpnTransport: Boolean?, ownerPackageName: String?): VpnConnectionSummary = when (hasVpnTransport) {
        true -> VpnConnectionSummary(VpnConnectionState.ACTIVE, ownerPackageName?.takeIf(String::isNotBlank))
        false -> VpnConnectionSummary(VpnConnectionState.NOT_ACTIVE, null)
        null -> VpnConnectionSummary(VpnConnectionState.UNKNOWN, null)
    }

    /**
     * Accepts dot-separated segments, each of which must start with a letter.
     */
    private val packageNamePattern = Regex("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)*")

    // Components without a '/' separator yield no package name.
    private fun packageFromFlattenedComponent(flattenedComponent: String): String? {
        // The empty default for a missing '/' fails the pattern, so such entries are dropped.
        val packageName = flattenedComponent.trim().substringBefore('/', "")
        return packageName.takeIf { it.matches(packageNamePattern) }
    }

    /**
     * For example, "android.permission.READ_CONTACTS" becomes "READ_CONTACTS", then "Read
     * Contacts". Input that leaves nothing after splitting becomes "Other".
     */
    private fun String.toUserFacingPermissionGroup(): String =
        substringAfterLast('.')
            .substringAfterLast('-')
            .lowercase(Locale.US)
            .split('_')
            .filter(String::isNotBlank)
            .joinToString(" ") { word -> word.replaceFirstChar { char -> char.titlecase(Locale.US) } }
            .ifBlank { "Other" }
}
