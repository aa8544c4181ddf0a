/*
 * Holds Android settings action strings as compile-time constants, usable as
 * SettingsIntentSpec.action.
 */
package com.brataren.app.domain.model

/**
 * Shared Android settings action names.
 */
object SettingsActionNames {
    const val ACCESSIBILITY_SETTINGS: String =
        "android.settings.ACCESSIBILITY_SETTINGS"
    /**
     * This platform value itself contains ACTION_, unlike the other constants here.
     */
    const val NOTIFICATION_LISTENER_SETTINGS: String =
        "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"
    /**
     * Android expects a package: data URI, carried in SettingsIntentSpec.dataUri, to choose which
     * app's page opens.
     */
    const val APPLICATION_DETAILS_SETTINGS: String =
        "android.settings.APPLICATION_DETAILS_SETTINGS"
    const val SECURITY_SETTINGS: String =
        "android.settings.SECURITY_SETTINGS"
    const val VPN_SETTINGS: String =
        "android.settings.VPN_SETTINGS"
    const val LOCATION_SOURCE_SETTINGS: String =
        "android.settings.LOCATION_SOURCE_SETTINGS"
    const val USAGE_ACCESS_SETTINGS: String =
        "android.settings.USAGE_ACCESS_SETTINGS"
    const val MANAGE_UNKNOWN_APP_SOURCES: String =
        "android.settings.MANAGE_UNKNOWN_APP_SOURCES"
}
