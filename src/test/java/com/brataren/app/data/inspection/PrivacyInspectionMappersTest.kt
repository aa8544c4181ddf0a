/*
 * Checks the pure mapping helpers of PrivacyInspectionMappers on literal inputs, with no device
 * state. The inputs are settings strings with their enabled components, device admin component
 * names, installer and system-flag pairs, VPN state, and raw permission grants. Each case compares
 * a whole returned value, so changing any field of these mappings breaks the test.
 */
package com.brataren.app.data.inspection

import com.brataren.app.data.inspection.InstallSourceClassification.DEVELOPMENT_TOOL
import com.brataren.app.data.inspection.InstallSourceClassification.SIDELOADED_OR_UNKNOWN
import com.brataren.app.data.inspection.InstallSourceClassification.SYSTEM_IMAGE
import com.brataren.app.data.inspection.InstallSourceClassification.TRUSTED_STORE
import com.brataren.app.data.inspection.InstallSourceClassification.UNAVAILABLE
import com.brataren.app.data.inspection.PrivacyInspectionMappers.classifyInstallSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * Runs as a plain JUnit class with no Android runner, since the mappers take only strings,
 * booleans and lists.
 */
class PrivacyInspectionMappersTest {
    @Test
    fun settingsComponentsGiveTheirPackagesAndInstallersTheirSourceClass() {
        // Secure settings hold "package/class" entries joined by ':'; entries without a valid package are dropped.
        assertEquals(
            setOf("com.example.chat", "com.example.vpn"),
            PrivacyInspectionMappers.parseEnabledComponentPackages(
                "com.example.chat/com.example.chat.Reader:com.example.vpn/.Tunnel: com.example.chat/.Other ::noslash:9bad/x.Y",
            ),
        )
        // A null settings value yields an empty set, not an error.
        assertEquals(emptySet<String>(), PrivacyInspectionMappers.parseEnabledComponentPackages(null))
        // Two admin components in the same package collapse to one package, and "bad", which has
        // no slash, is dropped.
        val admins = PrivacyInspectionMappers.mapDeviceAdminPackages(listOf("com.example.tracker/.Admin", "com.example.tracker/.Other", "bad"))
        assertEquals(setOf("com.example.tracker"), admins.enabledPackages)
        // An empty admin list reports that no admins are enabled.
        assertFalse(PrivacyInspectionMappers.mapDeviceAdminPackages(emptyList()).hasEnabledAdmins)

        // A system app stays a system app whoever installed it; a blank installer is unavailable, not sideloaded.
        assertEquals(TRUSTED_STORE, classifyInstallSource("com.android.vending", false).classification)
        // The system flag wins over the installer: the store installer with system = true still
        // gives SYSTEM_IMAGE.
        assertEquals(SYSTEM_IMAGE, classifyInstallSource("com.android.vending", true).classification)
        // A null installer is likewise SYSTEM_IMAGE when the system flag is set.
        assertEquals(SYSTEM_IMAGE, classifyInstallSource(null, true).classification)
        // Without the system flag, a null or blank installer is UNAVAILABLE rather than
        // sideloaded.
        assertEquals(UNAVAILABLE, classifyInstallSource(null, false).classification)
        assertEquals(UNAVAILABLE, classifyInstallSource(" ", false).classification)
        // The shell installer is classed as a development tool.
        assertEquals(DEVELOPMENT_TOOL, classifyInstallSource("com.android.shell", false).classification)
        // Any other installer falls through to SIDELOADED_OR_UNKNOWN, and the whole summary,
        // including its label, is compared.
        assertEquals(
            InstallSourceSummary(SIDELOADED_OR_UNKNOWN, "Sideloaded or unknown source"),
            classifyInstallSource("com.example.filemanager", false),
        )
    }

    @Test
    fun vpnStatesAndGrantedPermissionGroupLabels() {
        // An active VPN keeps its package name.
        assertEquals(VpnConnectionSummary(VpnConnectionState.ACTIVE, "com.example.vpn"), PrivacyInspectionMappers.mapVpnState(true, "com.example.vpn"))
        // A blank package name becomes null.
        assertEquals(VpnConnectionSummary(VpnConnectionState.ACTIVE, null), PrivacyInspectionMappers.mapVpnState(true, " "))
        // When the VPN is not active, the package name is dropped.
        assertEquals(VpnConnectionSummary(VpnConnectionState.NOT_ACTIVE, null), PrivacyInspectionMappers.mapVpnState(false, "com.example.vpn"))
        // A null active flag means the state could not be read, so it maps to UNKNOWN.
        assertEquals(VpnConnectionSummary(VpnConnectionState.UNKNOWN, null), PrivacyInspectionMappers.mapVpnState(null, "com.example.vpn"))

        // Only granted dangerous permissions count; a permission without a group is labelled by its own name.
        val summary = PrivacyInspectionMappers.summarizePermissions(
            packageName = "com.example.tracker",
            appLabel = " ",
            requestedPermissions = listOf(
                RawPermissionGrant("android.permission.ACCESS_FINE_LOCATION", "android.permission-group.LOCATION", isDangerous = true, isGranted = true),
                RawPermissionGrant("android.permission.ACCESS_COARSE_LOCATION", "android.permission-group.LOCATION", isDangerous = true, isGranted = true),
                RawPermissionGrant("android.permission.BLUETOOTH_SCAN", "android.permission-group.NEARBY_DEVICES", isDangerous = true, isGranted = true),
                RawPermissionGrant("android.permission.READ_PHONE_STATE", null, isDangerous = true, isGranted = true),
                RawPermissionGrant("android.permission.CAMERA", "android.permission-group.CAMERA", isDangerous = true, isGranted = false),
                RawPermissionGrant("android.permission.INTERNET", null, isDangerous = false, isGranted = true),
            ),
        )
        // The two location permissions share one "Location" label, and READ_PHONE_STATE, which has
        // no group, is labelled from its own name. The denied CAMERA and the non-dangerous
        // INTERNET add no label. The blank app label falls back to the package name.
        assertEquals(
            AppPermissionSummary("com.example.tracker", "com.example.tracker", 5, 4, listOf("Location", "Nearby Devices", "Read Phone State")),
            summary,
        )
    }
}
