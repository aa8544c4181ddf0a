/*
 * Per-app tally of dangerous permissions, with the granted count and group names.
 */
package com.brataren.app.data.inspection

data class AppPermissionSummary(
    val packageName: String,
    val appLabel: String,
    val dangerousPermissionCount: Int,
    val grantedDangerousPermissionCount: Int,
    val grantedPermissionGroups: List<String>,
)
