/*
 * Target kinds the resolver branches on; each constant needs a matching branch in resolve.
 */
package com.brataren.app.domain.model

enum class FindingActionTargetType {
    APP_DETAILS,
    LOCATION_SETTINGS,
    DEVICE_ADMIN,
    ACCESSIBILITY_SETTINGS,
    NOTIFICATION_LISTENER_SETTINGS,
    USAGE_ACCESS_SETTINGS,
    UNKNOWN_APP_SOURCES,
    VPN_SETTINGS,
    SECURITY_SETTINGS,
    MANUAL_REVIEW
}
