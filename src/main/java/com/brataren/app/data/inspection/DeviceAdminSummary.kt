/*
 * Records which packages are enabled device admins.
 */
package com.brataren.app.data.inspection

data class DeviceAdminSummary(
    val enabledPackages: Set<String>,
    val hasEnabledAdmins: Boolean = enabledPackages.isNotEmpty(),
)
