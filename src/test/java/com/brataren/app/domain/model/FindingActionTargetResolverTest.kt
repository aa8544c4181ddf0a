/*
 * Checks FindingActionTargetResolver for each target type. It checks which settings screen opens
 * first, which one is the fallback, and the reason given when no shortcut can open. The cases also
 * cover a missing package, an explicit action and uri, a null target, an app that is gone and
 * manual review.
 */
package com.brataren.app.domain.model

import com.brataren.app.domain.model.FindingActionTargetType.*
import com.brataren.app.domain.model.SettingsActionNames as S
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class FindingActionTargetResolverTest {
    /**
     * Defaults to package com.a and a caller-supplied fallback action "fb". The exists flag says
     * whether the app is still found.
     */
    private fun resolve(type: FindingActionTargetType, pkg: String? = "com.a", exists: Boolean = true) =
        FindingActionTargetResolver.resolve(FindingActionTarget(type, pkg, fallbackSettingsAction = "fb", explanation = "e"), exists)

    /**
     * Pairs the primary and fallback intents, so each case compares as one two-item list.
     */
    private fun intents(action: ResolvedFindingAction) = listOf(action.primaryIntent, action.fallbackIntent)

    @Test
    fun intentsForEachTargetType() {
        // App details carries the uri "package:com.a", built from the target package.
        val app = SettingsIntentSpec(S.APPLICATION_DETAILS_SETTINGS, "package:com.a")
        val security = SettingsIntentSpec(S.SECURITY_SETTINGS)
        // Some types fall back to the caller's "fb". Device admin falls back to security settings,
        // while accessibility, notification listener and unknown sources fall back to app details.
        // Manual review gets neither.
        val expected = mapOf(
            APP_DETAILS to listOf(app, SettingsIntentSpec("fb")),
            LOCATION_SETTINGS to listOf(SettingsIntentSpec(S.LOCATION_SOURCE_SETTINGS), SettingsIntentSpec("fb")),
            DEVICE_ADMIN to listOf(app, security),
            ACCESSIBILITY_SETTINGS to listOf(SettingsIntentSpec(S.ACCESSIBILITY_SETTINGS), app),
            NOTIFICATION_LISTENER_SETTINGS to listOf(SettingsIntentSpec(S.NOTIFICATION_LISTENER_SETTINGS), app),
            USAGE_ACCESS_SETTINGS to listOf(SettingsIntentSpec(S.USAGE_ACCESS_SETTINGS), SettingsIntentSpec("fb")),
            UNKNOWN_APP_SOURCES to listOf(SettingsIntentSpec(S.MANAGE_UNKNOWN_APP_SOURCES, "package:com.a"), app),
            VPN_SETTINGS to listOf(SettingsIntentSpec(S.VPN_SETTINGS), SettingsIntentSpec("fb")),
            SECURITY_SETTINGS to listOf(security, SettingsIntentSpec("fb")),
            MANUAL_REVIEW to listOf(null, null),
        )
        // Iterating every entry means a new target type with no entry here fails, because the map
        // lookup returns null.
        FindingActionTargetType.entries.forEach { assertEquals(it.name, expected[it], intents(resolve(it))) }

        // Without a package: app details has no primary, device admin and unknown sources fall back to security.
        val noPackage = resolve(APP_DETAILS, pkg = null)
        assertEquals(listOf(null, SettingsIntentSpec("fb")), intents(noPackage))
        assertEquals("No app package available", noPackage.unavailableReason)
        // Without a package, device admin and unknown sources use security settings for both
        // intents.
        assertEquals(listOf(security, security), intents(resolve(DEVICE_ADMIN, pkg = null)))
        assertEquals(listOf(security, security), intents(resolve(UNKNOWN_APP_SOURCES, pkg = null)))
        // An explicit settingsAction and uri replace the type's default primary intent.
        assertEquals(SettingsIntentSpec("custom", "u"), FindingActionTargetResolver.resolve(
            FindingActionTarget(VPN_SETTINGS, settingsAction = "custom", uri = "u", explanation = "e"), true).primaryIntent)

        // Unavailable: no target, an app that is gone, manual review.
        listOf(
            FindingActionTargetResolver.resolve(null, true) to "No direct settings shortcut available",
            resolve(ACCESSIBILITY_SETTINGS, exists = false) to "App no longer found",
            resolve(MANUAL_REVIEW) to "No direct settings shortcut available",
        ).forEach { (action, reason) ->
            assertFalse(action.isAvailable)
            // When nothing is available, the fallback is also dropped, not only the primary.
            assertNull(action.fallbackIntent)
            assertEquals(reason, action.unavailableReason)
        }
    }
}
