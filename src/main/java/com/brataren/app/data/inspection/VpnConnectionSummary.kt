/*
 * Pairs a VPN connection state with an owner package name that may be null.
 */
package com.brataren.app.data.inspection

data class VpnConnectionSummary(
    val state: VpnConnectionState,
    val ownerPackageName: String?
)
