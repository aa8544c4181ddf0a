/*
 * Holds one permission's name, optional group, dangerous flag and grant state.
 */
package com.brataren.app.data.inspection

data class RawPermissionGrant(
    val permissionName: String,
    val groupName: String?,
    val isDangerous: Boolean,
    val isGranted: Boolean
)
