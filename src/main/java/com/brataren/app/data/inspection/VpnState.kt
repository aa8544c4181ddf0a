/*
 * Names the three VPN states that a settings inspection summary can report.
 */
package com.brataren.app.data.inspection

enum class VpnState {
    ACTIVE,
    NOT_ACTIVE,
    LIMITED_VISIBILITY
}
