/*
 * Immutable record of one permission held by one app, keyed by package and permission names.
 */
package com.brataren.app.data.inspection

data class AppPermissionFindingSignal(
    val packageName: String,
    val appLabel: String,
    val permissionName: String,
    val permissionLabel: String,
    val isLocation: Boolean,
    val isBackgroundLocation: Boolean = false,
    val riskContext: PermissionRiskContext = PermissionRiskContext.STANDALONE,
)
