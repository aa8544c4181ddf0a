/*
 * Names the four kinds of settings finding a signal can report.
 */
package com.brataren.app.data.inspection

enum class SettingsFindingType {
    ACCESSIBILITY_SERVICE,
    DEVICE_ADMIN,
    NOTIFICATION_LISTENER,
    VPN
}
