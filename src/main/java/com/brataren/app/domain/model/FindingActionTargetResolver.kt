/*
 * Turns an optional finding action target into a resolved action with a button label, a primary
 * settings intent spec, an optional fallback and an explanation. resolve first handles a missing
 * target or an uninstalled package, then branches on the target type. Plain settings types go
 * through settingsAction with the target's own action and URI, and app-level types build intents
 * from a package URI. Dead ends go through unavailable, which sets no primary intent.
 */
package com.brataren.app.domain.model

import android.provider.Settings

/**
 * Stateless: the caller says whether the package is still installed, so no package lookup happens
 * here.
 */
object FindingActionTargetResolver {
    fun resolve(target: FindingActionTarget?, packageExists: Boolean): ResolvedFindingAction {
        // A null target gives the informational dead end instead of an error.
        if (target == null) {
            return unavailable("No direct settings shortcut available", "This item is informational.")
        }
        // packageExists counts only when a package name is set; with packageName null the target
        // resolves normally even if packageExists is false.
        if (!packageExists && target.packageName != null) {
            return unavailable("App no longer found", target.explanation)
        }

        // For example, packageName com.example.app gives package:com.example.app, while null stays
        // null and sends the branches below to package-free intents.
        val packageUri = target.packageName?.let { "package:$it" }
        // The when is exhaustive over the enum, so a new FindingActionTargetType constant needs a
        // branch here or compilation fails.
        return when (target.type) {
            // Without a package the primary intent is null and unavailableReason says why, while
            // the fallback still comes from the target's own fallback action.
            FindingActionTargetType.APP_DETAILS -> ResolvedFindingAction(
                primaryLabel = "Review app settings",
                primaryIntent = packageUri?.let { SettingsIntentSpec(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, it) },
                fallbackIntent = target.fallbackSettingsAction?.let { SettingsIntentSpec(it) },
                fallbackLabel = target.fallbackLabel,
                unavailableReason = if (packageUri == null) "No app package available" else null,
                explanation = target.explanation
            )

            FindingActionTargetType.LOCATION_SETTINGS -> settingsAction(
                label = "Open location settings",
                action = target.settingsAction ?: Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                target = target
            )

            // Ignores the target's settingsAction, uri and fallback fields; with no package,
            // primary and fallback both open security settings.
            FindingActionTargetType.DEVICE_ADMIN -> ResolvedFindingAction(
                primaryLabel = if (packageUri != null) "Review app settings" else "Open device admin settings",
                primaryIntent = packageUri?.let { SettingsIntentSpec(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, it) }
                    ?: SettingsIntentSpec(Settings.ACTION_SECURITY_SETTINGS),
                fallbackIntent = SettingsIntentSpec(Settings.ACTION_SECURITY_SETTINGS),
                fallbackLabel = "Open device admin settings",
                explanation = target.explanation
            )

            // Passing fallback explicitly replaces settingsAction's default, so the target's
            // fallbackSettingsAction is unused here and there is no fallback without a package.
            FindingActionTargetType.ACCESSIBILITY_SETTINGS -> settingsAction(
                label = "Open accessibility settings",
                action = target.settingsAction ?: Settings.ACTION_ACCESSIBILITY_SETTINGS,
                target = target,
                fallback = packageUri?.let { SettingsIntentSpec(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, it) },
                fallbackLabel = "Review app settings"
            )

            FindingActionTargetType.NOTIFICATION_LISTENER_SETTINGS -> settingsAction(
                label = "Open notification access",
                action = target.settingsAction ?: Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                target = target,
                fallback = packageUri?.let { SettingsIntentSpec(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, it) },
                fallbackLabel = "Review app settings"
            )

            FindingActionTargetType.USAGE_ACCESS_SETTINGS -> settingsAction(
                label = "Open usage access",
                action = target.settingsAction ?: Settings.ACTION_USAGE_ACCESS_SETTINGS,
                target = target
            )

            // With package com.example.app, the primary opens that app's unknown-source access and
            // the fallback its app details; without a package both open security settings.
            FindingActionTargetType.UNKNOWN_APP_SOURCES -> ResolvedFindingAction(
                primaryLabel = if (packageUri != null) "Review unknown app access" else "Open security settings",
                primaryIntent = packageUri?.let { SettingsIntentSpec(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, it) }
                    ?: SettingsIntentSpec(Settings.ACTION_SECURITY_SETTINGS),
                fallbackIntent = packageUri?.let { SettingsIntentSpec(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, it) }
                    ?: SettingsIntentSpec(Settings.ACTION_SECURITY_SETTINGS),
                fallbackLabel = if (packageUri != null) "Review app settings" else "Open security settings",
                explanation = target.explanation
            )

            FindingActionTargetType.VPN_SETTINGS -> settingsAction(
                label = "Open VPN settings",
                action = target.settingsAction ?: Settings.ACTION_VPN_SETTINGS,
                target = target
            )

            FindingActionTargetType.SECURITY_SETTINGS -> settingsAction(
                label = "Open security settings",
                action = target.settingsAction ?: Settings.ACTION_SECURITY_SETTINGS,
                target = target
            )

            // Resolves like a null target but keeps the target's own explanation.
            FindingActionTargetType.MANUAL_REVIEW -> unavailable(
                reason = "No direct settings shortcut available",
                explanation = target.explanation
            )
        }
    }

    /**
     * Defaults may read target because it precedes them; the primary intent always carries
     * target.uri, never the package URI.
     */
    private fun settingsAction(
        label: String,
        action: String,
        target: FindingActionTarget,
        fallback: SettingsIntentSpec? = target.fallbackSettingsAction?.let { SettingsIntentSpec(it) },
        fallbackLabel: String? = target.fallbackLabel
    ): ResolvedFindingAction = ResolvedFindingAction(
        primaryLabel = label,
        primaryIntent = SettingsIntentSpec(action, target.uri),
        fallbackIntent = fallback,
        fallbackLabel = fallbackLabel,
        explanation = target.explanation
    )

    /**
     * Dead-end result with no primary intent and no fallback; the reason and explanation carry the
     * message.
     */
    private fun unavailable(reason: String, explanation: String): ResolvedFindingAction =
        ResolvedFindingAction(
            primaryLabel = "Open settings manually",
            primaryIntent = null,
            unavailableReason = reason,
            explanation = explanation
        )
}
