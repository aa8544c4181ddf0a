/*
 * Turns a device inspection summary into the list of FindingInput rows that a report shows. When
 * the summary carries an exposure snapshot, it compares that snapshot with the previous one and
 * hands everything to ExposureFindingEngine. Without a snapshot, it builds one of two lists. If
 * the summary has no per-app or per-setting signals, it builds six fixed summary rows from counts.
 * Otherwise it builds one row per signal and sorts the rows. Every function here is a stateless
 * builder, so results depend only on the arguments passed in.
 */
package com.brataren.app.data.inspection

import com.brataren.app.domain.logic.ExposureFindingEngine
import com.brataren.app.domain.logic.ScanSnapshotDiffer
import com.brataren.app.domain.model.DeviceExposureSnapshot
import com.brataren.app.domain.model.FindingActionTarget
import com.brataren.app.domain.model.FindingActionTargetType
import com.brataren.app.domain.model.FindingInput
import com.brataren.app.domain.model.ReviewedExposure
import com.brataren.app.domain.model.RiskLevel
import com.brataren.app.domain.model.SettingsActionNames

import java.util.Locale

internal object InspectionFindingMapper {
    /**
     * Entry point that picks exactly one of three paths. A non-null snapshot wins even when the
     * itemized signal lists are non-empty, and those lists are then ignored. previousSnapshot and
     * reviewedExposures are only used on the snapshot path.
     */
    fun toFindings(
        summary: DeviceInspectionSummary,
        previousSnapshot: DeviceExposureSnapshot? = null,
        reviewedExposures: List<ReviewedExposure> = emptyList()
    ): List<FindingInput> {
        val snapshot = summary.exposureSnapshot

        return if (snapshot != null) {
            // previousSnapshot is passed through unchanged, including null, so the differ decides
            // what a first scan with no baseline produces.
            val deltas = ScanSnapshotDiffer.diff(
                previous = previousSnapshot,
                current = snapshot
            )

            // Apps, special access and roles come from the snapshot, but manualReviewItems come
            // from the summary itself, so both must be filled in for this path.
            ExposureFindingEngine.toReportRows(
                apps = snapshot.apps,
                specialAccess = snapshot.specialAccess,
                roles = snapshot.roles,
                manualReviewItems = summary.manualReviewItems,
                deltas = deltas,
                reviewedExposures = reviewedExposures
            )
        } else if (
            summary.permissionFindings.isEmpty() &&
            summary.installSourceFindings.isEmpty() &&
            summary.settingFindings.isEmpty()
        ) {
            // Reached only when all three signal lists are empty. A single signal in any list
            // switches to itemized output, and then these count-based rows are not produced at
            // all.
            aggregateFindings(summary)
        } else {
            itemizedFindings(summary)
        }
    }

    /**
     * Always returns six rows in this fixed order, even when every count is zero, in which case
     * most rows come out at LOW. None of these rows sets an id or an affected package.
     */
    private fun aggregateFindings(summary: DeviceInspectionSummary): List<FindingInput> =
        listOf(
            appInventoryFinding(summary.appInventory),
            locationAccessFinding(summary.appInventory),
            accessibilityFinding(summary.settings.enabledAccessibilityServiceCount),
            deviceAdminFinding(summary.settings.activeDeviceAdminCount),
            notificationListenerFinding(summary.settings.enabledNotificationListenerCount),
            vpnFinding(summary.settings.vpnState)
        )

    /**
     * Permission signals that resolve to STANDALONE are dropped by mapNotNull. The sort puts
     * higher riskLevel.priority first. Ties are broken by categoryKey in ascending order, and then
     * by title compared in lowercase. For example, two MEDIUM rows in "admin_apps" and
     * "suspicious_settings" sort with the admin row first. Locale.US keeps lowercasing the same on
     * every device locale.
     */
    private fun itemizedFindings(summary: DeviceInspectionSummary): List<FindingInput> =
        (
            summary.permissionFindings.mapNotNull(::permissionFinding) +
                summary.installSourceFindings.map(::installSourceFinding) +
                summary.settingFindings.map(::settingsFinding)
            ).sortedWith(
                compareByDescending<FindingInput> { it.riskLevel.priority }
                    .thenBy { it.categoryKey }
                    .thenBy { it.title.lowercase(Locale.US) }
            )

    private fun appInventoryFinding(summary: AppInventorySummary): FindingInput {
        // The first matching branch wins, so MEDIUM signals outrank REVIEW ones. With 0 sensitive
        // apps, 0 unrecognized sources and 2 unavailable installers, the result is REVIEW. A
        // limited-visibility flag alone also gives REVIEW.
        val riskLevel = when {
            summary.appsWithSensitiveGrantedPermissions > 0 ||
                summary.appsFromUnrecognizedInstallSources > 0 -> RiskLevel.MEDIUM

            summary.appsWithUnavailableInstallerSources > 0 ||
                summary.visibilityLimited -> RiskLevel.REVIEW

            else -> RiskLevel.LOW
        }

        return FindingInput(
            categoryKey = "apps_permissions",
            title = "App and permission review",
            description = "BrataRen can review ${summary.visibleAppCount} apps on this phone. " +
                "${summary.appsWithSensitiveGrantedPermissions} apps have sensitive permissions, " +
                "${summary.appsFromUnrecognizedInstallSources} apps may not be from a recognized store, " +
                "and ${summary.appsWithUnavailableInstallerSources} apps did not share store information with Android.",
            riskLevel = riskLevel,
            recommendation = "Review apps with sensitive permissions first. Missing store information does not " +
                "automatically mean an app is unsafe. Android limits what any app can see, so this is a " +
                "focused phone check, not a full investigation."
        )
    }

    /**
     * Builds one row for a single app permission, or returns null when the permission has no extra
     * context to raise it above STANDALONE.
     */
    private fun permissionFinding(signal: AppPermissionFindingSignal): FindingInput? {
        // The background-location flag overrides whatever riskContext the signal carries, so a
        // background grant is always described and rated as background location.
        val riskContext = if (signal.isBackgroundLocation) {
            PermissionRiskContext.BACKGROUND_LOCATION
        } else {
            signal.riskContext
        }
        if (riskContext == PermissionRiskContext.STANDALONE) return null

        // The id joins the prefix, package and permission through stableId. For example,
        // "permission", "com.example.app" and "android.permission.CAMERA" give
        // "permission:com.example.app:android.permission.CAMERA", because dots survive sanitizing.
        return FindingInput(
            id = stableId("permission", signal.packageName, signal.permissionName),
            categoryKey = if (signal.isLocation) {
                "location_permissions"
            } else {
                "sensitive_permissions"
            },
            title = if (signal.isLocation) {
                "${displayAppLabel(signal)} - ${signal.permissionLabel} allowed"
            } else {
                "${displayAppLabel(signal)} - ${signal.permissionLabel} permission"
            },
            description = permissionDescription(signal, riskContext),
            riskLevel = when (riskContext) {
                // All three elevated contexts map to MEDIUM. This when lists every
                // PermissionRiskContext value without an else, so a new value must be added here
                // and in permissionDescription.
                PermissionRiskContext.ENABLED_SENSITIVE_SERVICE,
                PermissionRiskContext.UNKNOWN_INSTALL_SOURCE,
                PermissionRiskContext.BACKGROUND_LOCATION -> RiskLevel.MEDIUM

                PermissionRiskContext.STANDALONE -> RiskLevel.REVIEW
            },
            recommendation = "Review Android settings to confirm this access is expected.",
            statusLabel = "Allowed",
            evidence = "Checked by Android package and permission APIs.",
            sourceBoundary = "Checked apps, permissions, location-access combinations, accessibility services, " +
                "device admin apps, notification access, and VPN signals Android allows.",
            affectedPackageName = signal.packageName,
            affectedAppName = displayAppLabel(signal),
            permissionName = signal.permissionName,
            actionLabel = if (signal.isLocation) "Review location permission" else "Review permission",
            actionTarget = FindingActionTarget(
                type = FindingActionTargetType.APP_DETAILS,
                packageName = signal.packageName,
                permissionName = signal.permissionName,
                fallbackSettingsAction = if (signal.isLocation) SettingsActionNames.LOCATION_SOURCE_SETTINGS else null,
                fallbackLabel = if (signal.isLocation) "Open location settings" else null,
                explanation = "This opens Android app settings so you can review the permission. " +
                    "BrataRen does not change it automatically."
            )
        )
    }

    /**
     * Every install-source signal becomes a row. There is no filtering here, so recognized sources
     * still appear if they reach this list. The id is "install_source:" plus the sanitized package
     * name.
     */
    private fun installSourceFinding(signal: AppInstallSourceFindingSignal): FindingInput =
        FindingInput(
            id = stableId("install_source", signal.packageName),
            categoryKey = "apps_permissions",
            title = "${displayAppLabel(signal)} - Install source needs review",
            description = when (signal.classification) {
                // Unrecognized sources and unavailable installers get fixed text. Any other
                // classification quotes the signal's sourceLabel, lowercased with Locale.US.
                InstallSourceClassification.SIDELOADED_OR_UNKNOWN ->
                    "Android reports this app was installed from a source BrataRen does not recognize."

                InstallSourceClassification.UNAVAILABLE ->
                    "Android did not share this app's installer source with BrataRen."

                else -> "Android reports this app's install source as ${signal.sourceLabel.lowercase(Locale.US)}."
            },
            riskLevel = if (signal.classification == InstallSourceClassification.SIDELOADED_OR_UNKNOWN) {
                RiskLevel.MEDIUM
            } else {
                RiskLevel.REVIEW
            },
            recommendation = "Review this app and keep it only if you recognize why it is installed.",
            statusLabel = "Needs review",
            evidence = "Checked by Android install-source APIs.",
            sourceBoundary = "Android limits what any app can see, so this is a focused phone check, not a full " +
                "investigation.",
            affectedPackageName = signal.packageName,
            affectedAppName = displayAppLabel(signal),
            settingKey = "install_source",
            actionLabel = "Review app settings",
            actionTarget = FindingActionTarget(
                type = FindingActionTargetType.APP_DETAILS,
                packageName = signal.packageName,
                explanation = "Android app settings are the safest public screen for reviewing this app. " +
                    "BrataRen does not uninstall or change apps automatically."
            )
        )

    /**
     * One branch per SettingsFindingType with no else, so adding a type needs a new branch here.
     * Each branch sets its own category, settingKey and settings screen target.
     */
    private fun settingsFinding(signal: SettingsFindingSignal): FindingInput = when (signal.type) {
        // When the signal has no package, the id falls back to "global". For example, an
        // accessibility signal without a package gets "setting:accessibility_service:global".
        SettingsFindingType.ACCESSIBILITY_SERVICE -> FindingInput(
            id = stableId("setting", signal.type.name.lowercase(Locale.US), signal.packageName ?: "global"),
            categoryKey = "suspicious_settings",
            title = "${displayAppLabel(signal)} - Accessibility service enabled",
            description = "This app appears enabled as an accessibility service. Accessibility services can see " +
                "or control parts of the screen.",
            riskLevel = RiskLevel.MEDIUM,
            recommendation = "Keep only accessibility services you recognize.",
            statusLabel = "Enabled",
            evidence = "Checked by Android secure settings.",
            sourceBoundary = "Checked apps, permissions, location-access combinations, accessibility services, " +
                "device admin apps, notification access, and VPN signals Android allows.",
            affectedPackageName = signal.packageName,
            affectedAppName = displayAppLabel(signal),
            settingKey = "enabled_accessibility_services",
            actionLabel = "Open accessibility settings",
            actionTarget = FindingActionTarget(
                type = FindingActionTargetType.ACCESSIBILITY_SETTINGS,
                packageName = signal.packageName,
                explanation = "Android opens the Accessibility settings list. Review the enabled service there."
            )
        )

        // Device admin rows use categoryKey "admin_apps" rather than "suspicious_settings". Among
        // rows of equal risk they therefore sort ahead of the other settings rows.
        SettingsFindingType.DEVICE_ADMIN -> FindingInput(
            id = stableId("setting", signal.type.name.lowercase(Locale.US), signal.packageName ?: "global"),
            categoryKey = "admin_apps",
            title = "${displayAppLabel(signal)} - Device admin active",
            description = "This app is active as a device admin. Device admin apps can enforce policies or make " +
                "removal harder.",
            riskLevel = RiskLevel.MEDIUM,
            recommendation = "Keep only device admin apps you recognize.",
            statusLabel = "Active",
            evidence = "Checked by Android DevicePolicyManager.",
            sourceBoundary = "Checked apps, permissions, location-access combinations, accessibility services, " +
                "device admin apps, notification access, and VPN signals Android allows.",
            affectedPackageName = signal.packageName,
            affectedAppName = displayAppLabel(signal),
            settingKey = "active_device_admin",
            actionLabel = "Review app settings",
            actionTarget = FindingActionTarget(
                type = FindingActionTargetType.DEVICE_ADMIN,
                packageName = signal.packageName,
                explanation = "Android exposes app settings and security settings for device admin review. " +
                    "BrataRen does not remove admins automatically."
            )
        )

        SettingsFindingType.NOTIFICATION_LISTENER -> FindingInput(
            id = stableId("setting", signal.type.name.lowercase(Locale.US), signal.packageName ?: "global"),
            categoryKey = "suspicious_settings",
            title = "${displayAppLabel(signal)} - Notification access enabled",
            description = "This app appears to have notification listener access. Notification access can let " +
                "apps read notification content.",
            riskLevel = RiskLevel.MEDIUM,
            recommendation = "Keep only notification access you recognize.",
            statusLabel = "Enabled",
            evidence = "Checked by Android secure settings.",
            sourceBoundary = "Checked apps, permissions, location-access combinations, accessibility services, " +
                "device admin apps, notification access, and VPN signals Android allows.",
            affectedPackageName = signal.packageName,
            affectedAppName = displayAppLabel(signal),
            settingKey = "enabled_notification_listeners",
            actionLabel = "Open notification access",
            actionTarget = FindingActionTarget(
                type = FindingActionTargetType.NOTIFICATION_LISTENER_SETTINGS,
                packageName = signal.packageName,
                explanation = "Android opens notification access settings. Review enabled listeners there."
            )
        )

        // VPN rows fall back to "active" instead of "global" when there is no package, and they
        // are rated REVIEW rather than MEDIUM.
        SettingsFindingType.VPN -> FindingInput(
            id = stableId("setting", signal.type.name.lowercase(Locale.US), signal.packageName ?: "active"),
            categoryKey = "suspicious_settings",
            title = "${displayAppLabel(signal)} - VPN is active",
            description = "Android reports an active VPN on the current network. VPN use can be expected; " +
                "review it if you do not recognize it.",
            riskLevel = RiskLevel.REVIEW,
            recommendation = "Use Android Settings to confirm the VPN is expected.",
            statusLabel = "Active",
            evidence = "Checked by Android network capabilities.",
            sourceBoundary = "Checked apps, permissions, location-access combinations, accessibility services, " +
                "device admin apps, notification access, and VPN signals Android allows.",
            affectedPackageName = signal.packageName,
            affectedAppName = displayAppLabel(signal),
            settingKey = "active_vpn_transport",
            actionLabel = "Open VPN settings",
            actionTarget = FindingActionTarget(
                type = FindingActionTargetType.VPN_SETTINGS,
                packageName = signal.packageName,
                explanation = "Android opens VPN settings. BrataRen does not change or disconnect VPNs."
            )
        )
    }

    /**
     * Assembles three sentences. For a location signal labelled "Precise location" with
     * BACKGROUND_LOCATION context, the result is "This app has precise location permission.
     * Background location can continue after you leave the app. Review Android settings to change
     * it."
     */
    private fun permissionDescription(
        signal: AppPermissionFindingSignal,
        riskContext: PermissionRiskContext
    ): String {
        // Location permissions read as "has … permission" and others as "can use … access". The
        // label is lowercased with Locale.US in both cases.
        val access = if (signal.isLocation) {
            "has ${signal.permissionLabel.lowercase(Locale.US)} permission"
        } else {
            "can use ${signal.permissionLabel.lowercase(Locale.US)} access"
        }

        val contextDescription = when (riskContext) {
            PermissionRiskContext.BACKGROUND_LOCATION ->
                "Background location can continue after you leave the app."

            PermissionRiskContext.UNKNOWN_INSTALL_SOURCE ->
                "This matters more because Android did not identify a recognized install " +
                    "source for this app."

            PermissionRiskContext.ENABLED_SENSITIVE_SERVICE ->
                "This matters more because the app is tied to an enabled service or admin " +
                    "setting."

            // permissionFinding drops STANDALONE signals before calling this function, so this
            // sentence only appears if another caller passes STANDALONE.
            PermissionRiskContext.STANDALONE ->
                "Review Android settings if this access is unexpected."
        }

        return "This app $access. $contextDescription Review Android settings to change it."
    }

    /**
     * A blank label, including one made only of spaces, falls back to the package name.
     */
    private fun displayAppLabel(signal: AppPermissionFindingSignal): String =
        signal.appLabel.ifBlank { signal.packageName }

    private fun displayAppLabel(signal: AppInstallSourceFindingSignal): String =
        signal.appLabel.ifBlank { signal.packageName }

    /**
     * The settings signal's label and package are both nullable. A null or blank label falls back
     * to the package, and a null package falls back to the literal "Android setting".
     */
    private fun displayAppLabel(signal: SettingsFindingSignal): String =
        signal.appLabel?.takeIf { it.isNotBlank() } ?: signal.packageName ?: "Android setting"

    /**
     * Each part is sanitized on its own before joining with ":". Every run of characters outside
     * letters, digits, dot, underscore and hyphen becomes one underscore, and then underscores at
     * both ends are trimmed. So "My App!" becomes "My_App_" and then "My_App". A ":" inside a part
     * is also replaced, so a part cannot add an extra separator. An empty part, or one made only
     * of symbols, becomes "unknown".
     */
    private fun stableId(vararg parts: String): String =
        parts.joinToString(":") { part ->
            part.replace(Regex("[^A-Za-z0-9._-]+"), "_")
                .trim('_')
                .ifBlank { "unknown" }
        }

    private fun locationAccessFinding(summary: AppInventorySummary): FindingInput {
        // This sum is checked only after the HIGH branch has failed, when the unrecognized count
        // is already zero. In practice it then reflects apps with unavailable installer sources.
        val visibleUnknownLocationApps =
            summary.locationAppsFromUnrecognizedInstallSources +
                summary.locationAppsWithUnavailableInstallerSources
        // The first matching branch wins. HIGH means a location app from an unrecognized source,
        // or an enabled service from an unknown source that has location. For example, 3 location
        // apps with no background grants, no unknown sources and no enabled services give REVIEW.
        // Adding one app with an unavailable installer raises this to MEDIUM.
        val riskLevel = when {
            summary.locationAppsFromUnrecognizedInstallSources > 0 ||
                summary.enabledSensitiveServicesFromUnknownSourcesWithLocationPermission > 0 ->
                RiskLevel.HIGH

            // Enabled service or admin entries that have location permission are rated MEDIUM even
            // when their install source is known.
            summary.enabledSensitiveServicesWithLocationPermission > 0 -> RiskLevel.MEDIUM

            visibleUnknownLocationApps > 0 ||
                summary.appsWithBackgroundLocationPermission > 0 -> RiskLevel.MEDIUM

            // Location permission alone, with none of the conditions above, gives only REVIEW.
            summary.appsWithLocationPermission > 0 -> RiskLevel.REVIEW

            else -> RiskLevel.LOW
        }

        return FindingInput(
            categoryKey = "location_permissions",
            title = "Location access review",
            description = "${summary.appsWithLocationPermission} visible apps have location permission, " +
                "${summary.appsWithBackgroundLocationPermission} can request background location, " +
                "${summary.locationAppsFromUnrecognizedInstallSources} are from unrecognized install sources, " +
                "${summary.locationAppsWithUnavailableInstallerSources} did not share installer information, " +
                "and ${summary.enabledSensitiveServicesWithLocationPermission} enabled service/admin entries " +
                "also have location permission. " +
                "${summary.enabledSensitiveServicesFromUnknownSourcesWithLocationPermission} enabled " +
                "service/admin entries with location permission are from unrecognized or unavailable " +
                "installer sources.",
            riskLevel = riskLevel,
            recommendation = "Review location permission for unknown or enabled service apps first. Android can show " +
                "permission grants, but it may not prove whether an app is actively using location right now. " +
                "Android limits what any app can see, so " +
                "this is a focused phone check, not a full investigation."
        )
    }

    /**
     * Any positive count gives MEDIUM with the count in the text. Zero, and any negative count,
     * give LOW with the "No enabled" wording.
     */
    private fun accessibilityFinding(count: Int) =
        FindingInput(
            categoryKey = "suspicious_settings",
            title = "Accessibility services",
            description = if (count > 0) {
                "$count accessibility service entries appear enabled."
            } else {
                "No enabled accessibility services were visible to BrataRen."
            },
            riskLevel = if (count > 0) RiskLevel.MEDIUM else RiskLevel.LOW,
            recommendation = "Accessibility services can see or control parts of the screen. Keep only services you recognize."
        )

    /**
     * Same threshold as accessibilityFinding. Only a count above zero raises the row to MEDIUM.
     */
    private fun deviceAdminFinding(count: Int) =
        FindingInput(
            categoryKey = "suspicious_settings",
            title = "Device admin apps",
            description = if (count > 0) {
                "$count active device admin app entries were reported by Android."
            } else {
                "Android reported no active device admin apps."
            },
            riskLevel = if (count > 0) RiskLevel.MEDIUM else RiskLevel.LOW,
            recommendation = "Device admin apps can enforce policies or make removal harder. Keep only admins you recognize."
        )

    /**
     * Same threshold again, and zero or less gives the "No enabled" wording at LOW.
     */
    private fun notificationListenerFinding(count: Int) =
        FindingInput(
            categoryKey = "suspicious_settings",
            title = "Notification listeners",
            description = if (count > 0) {
                "$count notification listener entries appear enabled."
            } else {
                "No enabled notification listeners were visible to BrataRen."
            },
            riskLevel = if (count > 0) RiskLevel.MEDIUM else RiskLevel.LOW,
            recommendation = "Notification access can show an app notification content. Keep only apps you recognize."
        )

    /**
     * Covers every VpnState value without an else. Only ACTIVE is raised to REVIEW.
     * LIMITED_VISIBILITY stays LOW but adds text saying that a missing signal is not proof of
     * absence.
     */
    private fun vpnFinding(state: VpnState) =
        FindingInput(
            categoryKey = "suspicious_settings",
            title = "VPN visibility",
            description = when (state) {
                VpnState.ACTIVE -> "Android reports an active VPN on the current network."
                VpnState.NOT_ACTIVE -> "Android does not report an active VPN on the current network."
                VpnState.LIMITED_VISIBILITY -> "Android did not provide enough network visibility to confirm " +
                    "VPN state. If BrataRen cannot see a signal, that does not prove monitoring, sharing, " +
                    "or account access is absent."
            },
            riskLevel = when (state) {
                VpnState.ACTIVE -> RiskLevel.REVIEW
                VpnState.NOT_ACTIVE,
                VpnState.LIMITED_VISIBILITY -> RiskLevel.LOW
            },
            recommendation = "Use Android Settings to confirm any VPN is expected. BrataRen does not treat VPN use " +
                "as proof of monitoring."
        )
}
