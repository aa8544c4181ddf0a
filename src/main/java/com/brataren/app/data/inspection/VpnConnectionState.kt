/*
 * Names three VPN connection states, keeping UNKNOWN apart from NOT_ACTIVE.
 */
package com.brataren.app.data.inspection

enum class VpnConnectionState {
    ACTIVE,
    NOT_ACTIVE,
    UNKNOWN
}
