/*
 * Drives MainActivity's Results tab end to end against three packages installed into Robolectric's
 * package manager, then reads back what the check stored through BrataRenDao. installApps gives
 * each app a different installer, grant pattern and special access, and registers a Settings
 * activity so that finding actions can resolve their intents. runCheck taps the scan button, waits
 * until the user's report count reaches the number it is given, and returns that report's findings
 * keyed by finding id. The first test depends on step order: the reviewed mark saved after check 1
 * changes what checks 2 and 3 report.
 */
package com.brataren.app

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PermissionInfo
import android.provider.Settings
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brataren.app.data.inspection.AndroidPrivacyInspectionDataSource
import com.brataren.app.data.inspection.InstallSourceClassification
import com.brataren.app.data.persistence.BrataRenDao
import com.brataren.app.data.persistence.SavedFindingEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Jobs 4-6 from MainActivity's Results tab, on packages installed through Robolectric's Android. */
@RunWith(AndroidJUnit4::class)
class PrivacyCheckTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The same application context backs the activity, the settings content resolver and the DAO's
     * container.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Robolectric's shadow of the package manager, which installs packages, install sources,
     * permissions and intent filters.
     */
    private val pm = shadowOf(app.packageManager)
    /**
     * Built on first use from its own container over the application context; the tests rely on it
     * reading the rows that the activity's check writes.
     */
    private val dao: BrataRenDao by lazy { BrataRenAppContainer(app).database.brataRenDao() }

    @Before
    fun installApps() {
        // Robolectric's platform defines few dangerous permissions; these are defined as on a phone.
        listOf(CAMERA, ACCESS_FINE_LOCATION, RECORD_AUDIO, READ_PHONE_STATE).forEach { permission ->
            @Suppress("DEPRECATION")
            pm.addPermissionInfo(PermissionInfo().apply { name = permission; protectionLevel = PermissionInfo.PROTECTION_DANGEROUS })
        }
        install(TRACKER, "Tracker", PACKAGE_INSTALLER, system = false, CAMERA, ACCESS_FINE_LOCATION, RECORD_AUDIO, denied = RECORD_AUDIO)
        // Chat comes from the store installer, so it is classed as TRUSTED_STORE.
        install(CHAT, "Chat", "com.android.vending", system = false, READ_CONTACTS)
        // No installer is set, but the system flag makes this app SYSTEM_IMAGE.
        install(SYSTEM, "Phone Services", null, system = true, READ_PHONE_STATE)
        // This accessibility entry and the notification listener entry below both name Chat's
        // package, which produces the CHAT_PAIR finding.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "$CHAT/$CHAT.Reader")
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", "$CHAT/$CHAT.Listener")
        // Makes Tracker an active device admin, the source of SIDELOADED_ADMIN and the
        // device_admin inventory row.
        shadowOf(app.getSystemService(DevicePolicyManager::class.java)).setActiveAdmin(ComponentName(TRACKER, "$TRACKER.Admin"))
        // The Android Settings app, so that settings intents resolve as on a phone.
        val settings = ComponentName("com.android.settings", "com.android.settings.Settings")
        // Without this activity and its filters, startActivity for these settings actions would
        // find nothing to resolve to.
        pm.addActivityIfNotPresent(settings)
        listOf(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Settings.ACTION_ACCESSIBILITY_SETTINGS, Settings.ACTION_SECURITY_SETTINGS)
            .forEach { action ->
                pm.addIntentFilterForActivity(settings, IntentFilter(action).apply {
                    // Implicit intents passed to startActivity match only filters that declare
                    // CATEGORY_DEFAULT.
                    addCategory(Intent.CATEGORY_DEFAULT)
                    // The app details intent carries a package: URI, so its filter must accept
                    // that scheme or the data would not match.
                    if (action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS) addDataScheme("package")
                })
            }
    }

    @Test
    fun checkNamesAppsAndAccessAndReviewedAppStaysOutUntilItsAccessChanges() {
        // Report 1. Every finding from the installed apps should be present.
        val first = runCheck(1)
        assertTrue(first.keys.containsAll(listOf(SIDELOADED_SENSITIVE, SIDELOADED_ADMIN, CHAT_PAIR, "inventory:special:device_admin:$TRACKER")))
        assertEquals(TRACKER, first.getValue(SIDELOADED_SENSITIVE).affectedPackageName)
        // The permission inventory lists only granted permissions, so the denied microphone is
        // missing here.
        assertTrue(first.getValue("inventory:permissions:$TRACKER").description.contains("camera, precise location"))
        showsFinding(SIDELOADED_SENSITIVE, "Tracker - Unknown source with sensitive access")
        showsFinding(CHAT_PAIR, "Chat - Accessibility and notification access")
        // Install sources are read from the latest exposure snapshot that the check stored.
        val sources = dao.onIo { latestApps() }
        assertEquals("SIDELOADED_OR_UNKNOWN", sources[TRACKER])
        assertEquals("TRUSTED_STORE", sources[CHAT])
        assertEquals("SYSTEM_IMAGE", sources[SYSTEM])

        // Job 6: the reviewed app is stored and left out of the next check.
        scrollTo("finding-reviewed-$SIDELOADED_SENSITIVE")
        // Marking the finding as reviewed is saved asynchronously.
        compose.onNodeWithTag("finding-reviewed-$SIDELOADED_SENSITIVE").performClick()
        // Polls the DAO for up to five seconds until the reviewed row lands.
        compose.waitUntil(5_000) { dao.onIo { reviewedExposures(USER) }.isNotEmpty() }
        val reviewed = dao.onIo { reviewedExposures(USER) }.single()
        assertEquals(TRACKER, reviewed.packageName)
        // The reviewed row records the access Tracker had when it was reviewed: its permissions
        // and its DEVICE_ADMIN special access.
        assertTrue(reviewed.reviewedPermissionNames.contains(CAMERA) && reviewed.reviewedSpecialAccessTypes.contains("DEVICE_ADMIN"))
        // Report 2. Tracker's access is unchanged since the review.
        val second = runCheck(2)
        // Both relationship findings for the reviewed app are left out.
        assertFalse(SIDELOADED_SENSITIVE in second || SIDELOADED_ADMIN in second)
        // The inventory row is still stored, but with USER_REVIEWED visibility.
        assertEquals("USER_REVIEWED", second.getValue("inventory:permissions:$TRACKER").visibility)
        // Only Tracker was reviewed, so Chat's finding is unaffected.
        assertTrue(CHAT_PAIR in second)

        // Granting the microphone changes the app's access: its findings come back, with the change row.
        install(TRACKER, "Tracker", PACKAGE_INSTALLER, system = false, CAMERA, ACCESS_FINE_LOCATION, RECORD_AUDIO)
        // Report 3. Reinstalling without a denied permission grants the microphone, which differs
        // from the reviewed access.
        val third = runCheck(3)
        assertTrue(SIDELOADED_SENSITIVE in third && SIDELOADED_ADMIN in third)
        // Change findings are keyed as delta:added:permission:<package>:<permission>.
        val change = third.getValue("delta:added:permission:$TRACKER:$RECORD_AUDIO")
        assertEquals("CHANGED_SINCE_LAST_SCAN", change.resultGroup)
        showsFinding("delta:added:permission:$TRACKER:$RECORD_AUDIO", "Tracker - Record audio permission added")
        // The Saved tab must show the change group with its item count.
        compose.onNode(hasText("Saved") and hasClickAction()).performClick()
        // The Saved screen has one scrollable node, which is scrolled to the changed group.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasTestTag("result-group-changed_since_last_scan"))
        // Of the three findings above, only the microphone delta is in this group, hence "1 item".
        compose.onNode(hasText("Changed since last scan - 1 item") and hasAnyAncestor(hasTestTag("result-group-changed_since_last_scan")), useUnmergedTree = true).assertExists()
    }

    @Test
    fun findingActionsOpenTheSettingsScreenTheResolverNames() {
        // Only the findings on screen are needed here, not the stored ones.
        runCheck(1)
        val started = shadowOf(app)
        // Drops any earlier started activities so that nextStartedActivity returns the one the
        // click started.
        started.clearNextStartedActivities()
        // Chat's relationship finding opens accessibility settings.
        openAction(CHAT_PAIR, "Open accessibility settings")
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started.nextStartedActivity.action)
        // The sideloaded finding opens the app details screen for Tracker's package.
        openAction(SIDELOADED_SENSITIVE, "Review app settings")
        started.nextStartedActivity.let {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, it.action)
            // Tracker's package reaches the intent as a package: URI.
            assertEquals("package:$TRACKER", it.dataString)
        }
        // No shortcut: the action is shown disabled with its reason.
        scrollTo("finding-action-manual_review:accounts")
        // The accounts manual review finding has no shortcut: its action keeps a fallback label
        // and is disabled.
        compose.onNodeWithTag("finding-action-manual_review:accounts").assertTextEquals("Open settings manually").assertIsNotEnabled()
        // The reason text must sit inside the same finding item.
        compose.onNode(hasText("No direct settings shortcut available") and hasAnyAncestor(hasTestTag("finding-item-manual_review:accounts")))
            .assertExists()
    }

    @Test
    fun installSourceOfAPackageAndroidCannotFindIsTheUnknownInstallerFallback() {
        // A package the package manager cannot find gets the UNAVAILABLE classification, not an
        // exception.
        assertEquals(
            InstallSourceClassification.UNAVAILABLE,
            AndroidPrivacyInspectionDataSource(app).getInstallSource("com.example.uninstalled").classification,
        )
    }

    /**
     * Checks the label and the enabled state before clicking, so a disabled action fails here
     * instead of silently starting nothing.
     */
    private fun openAction(id: String, label: String) {
        scrollTo("finding-action-$id")
        compose.onNodeWithTag("finding-action-$id").assertTextEquals(label).assertIsEnabled().performClick()
    }

    /** Runs the check from the Results tab and returns the findings Room stored for report [count]. */
    private fun runCheck(count: Int): Map<String, SavedFindingEntity> {
        // Switches to the Results tab first, because a test may have left the Saved tab open.
        compose.onNode(hasText("Results") and hasClickAction()).performClick()
        // Waits until the button is enabled before tapping it.
        scanButtonWhenIdle().performClick()
        // Waits until the user's report count equals count, so callers must pass 1, 2, 3 in the
        // order of their checks.
        compose.waitUntil(30_000) { dao.onIo { reportsForUser(USER) }.size == count }
        // Waits for the button to re-enable so the finished report is on screen before the UI
        // assertions.
        scanButtonWhenIdle()
        // The newest report by creation time is the one this check just stored.
        val reportId = dao.onIo { reportsForUser(USER) }.maxBy { it.createdAtEpochMillis }.id
        // Room keeps each finding under "<report id>:<finding id>".
        return dao.onIo { findingsForReport(reportId) }.associateBy { it.id.substringAfter(':') }
    }

    /** The button is enabled again once the check has finished and its report is on screen. */
    private fun scanButtonWhenIdle() = compose.onNodeWithTag("run-current-scan").also {
        // Scrolls first because the button may be off screen in the list.
        scrollTo("run-current-scan")
        // Counting enabled nodes instead of asserting lets waitUntil keep polling rather than
        // throw on the first miss.
        compose.waitUntil(30_000) { compose.onAllNodes(hasTestTag("run-current-scan") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun showsFinding(id: String, title: String) {
        // Assumes the Results tab is showing and the item is inside its scrollable list.
        scrollTo("finding-item-$id")
        // The unmerged tree is searched so the title Text inside the tagged item matches as its
        // own node.
        compose.onNode(hasText(title) and hasAnyAncestor(hasTestTag("finding-item-$id")), useUnmergedTree = true).assertExists()
    }

    private fun scrollTo(tag: String) {
        // onNode fails when more than one node matches, so the screen must have exactly one
        // scrollable container.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasTestTag(tag))
    }

    /**
     * The !! fails the test when no snapshot has been stored yet. The result maps package name to
     * stored install source classification.
     */
    private fun BrataRenDao.latestApps() = latestExposureSnapshot(USER)!!.let { snapshot ->
        exposureSnapshotApps(snapshot.id).associate { it.packageName to it.installSourceClassification }
    }

    /**
     * Runs the DAO call on the IO dispatcher and blocks the test thread until it returns.
     */
    private fun <T> BrataRenDao.onIo(block: BrataRenDao.() -> T): T =
        runBlocking(Dispatchers.IO) { block() }

    /**
     * Installing a package that is already installed replaces it, as the third check in the first
     * test requires.
     */
    private fun install(pkg: String, label: String, installer: String?, system: Boolean, vararg requested: String, denied: String? = null) {
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            requestedPermissions = arrayOf(*requested)
            // One flag per requested permission. For Tracker, [CAMERA, ACCESS_FINE_LOCATION,
            // RECORD_AUDIO] with RECORD_AUDIO denied gives [GRANTED, GRANTED, 0].
            requestedPermissionsFlags = IntArray(requested.size) { if (requested[it] == denied) 0 else PackageInfo.REQUESTED_PERMISSION_GRANTED }
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        })
        // A null installer leaves no install source info, as for the system app.
        installer?.let { pm.setInstallSourceInfo(pkg, it, it) }
    }

    private companion object {
        /**
         * The user id under which the activity's checks save reports.
         */
        const val USER = "local_device_user"
        const val TRACKER = "com.example.tracker"
        const val CHAT = "com.example.chat"
        const val SYSTEM = "com.example.phoneservices"
        // A package file opened by hand is installed by Android's package installer.
        const val PACKAGE_INSTALLER = "com.google.android.packageinstaller"
        /**
         * Finding ids join a relationship kind to the package they concern.
         */
        const val SIDELOADED_SENSITIVE = "relationship:unknown_source_sensitive_permission:$TRACKER"
        const val SIDELOADED_ADMIN = "relationship:unknown_source_device_admin:$TRACKER"
        const val CHAT_PAIR = "relationship:accessibility_notification_listener:$CHAT"
    }
}
