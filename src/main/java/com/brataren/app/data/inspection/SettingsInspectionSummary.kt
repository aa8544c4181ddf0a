/*
 * Counts enabled accessibility services, active device admins and enabled notification listeners,
 * alongside VPN state.
 */
package com.brataren.app.data.inspection

data class SettingsInspectionSummary(
    val enabledAccessibilityServiceCount: Int,
    val activeDeviceAdminCount: Int,
    val enabledNotificationListenerCount: Int,
    val vpnState: VpnState
)
