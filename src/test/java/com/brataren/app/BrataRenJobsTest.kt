/*
 * Drives MainActivity through Compose UI tests under Robolectric, against reports written straight
 * into the app's Room database before the activity launches. The RuleChain runs the seeding
 * ExternalResource first and the activity rule inside it, so the first screen already has three
 * saved reports, and their ids are stored in a shared map. Each test taps tabs and tagged nodes
 * through small helpers that scroll the lazy list to a node before acting. Results are checked on
 * screen and also by querying the repository or DAO on the IO dispatcher.
 */
package com.brataren.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brataren.app.data.persistence.ReportRetentionPolicy
import com.brataren.app.data.persistence.RoomScanReportRepository
import com.brataren.app.domain.model.FindingInput
import com.brataren.app.domain.model.NormalizedScanReportInput
import com.brataren.app.domain.model.ReportSource
import com.brataren.app.domain.model.RiskLevel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Jobs 2, 3 and 7–14 from MainActivity, over reports saved in Room before the app starts. */
@RunWith(AndroidJUnit4::class)
class BrataRenJobsTest {
    /**
     * Application context used to build the container and, later, to read the exported file
     * through the content resolver and the cache directory.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the container is first built inside the seeding rule's before(); repo and dao below
     * are getters that reach through this same container on every use.
     */
    private val container by lazy { BrataRenAppContainer(context) }
    private val repo get() = container.scanReportRepository
    private val dao get() = container.database.brataRenDao()
    /**
     * Maps each report name ("Recent", "Older", "Expired") to the id the repository assigned at
     * seeding. It is filled in before() and read through id().
     */
    private val ids = mutableMapOf<String, String>()
    /**
     * Not annotated as a rule itself, so only the RuleChain below decides its order, and the
     * activity starts inside the seeding rule.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    /** "Recent" (1 day old, six findings), "Older" (40 days) and "Expired" (100 days), one finding each. */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        // For each name, creation time is backdated by days times 86,400,000 ms; for example,
        // "Older" gets a createdAt 40 × 86,400,000 = 3,456,000,000 ms before now.
        override fun before() = listOf("Recent" to 1L, "Older" to 40L, "Expired" to 100L).forEach { (name, days) ->
            val createdAt = System.currentTimeMillis() - days * 86_400_000L
            // Only the 1-day report gets six findings. Across 1..6, odd numbers land in
            // location_permissions and even ones in suspicious_settings, three of each.
            val findings = (1..if (days == 1L) 6 else 1).map {
                FindingInput(
                    categoryKey = if (it % 2 == 0) "suspicious_settings" else "location_permissions",
                    title = "$name signal $it", description = "Seen by Android", riskLevel = RiskLevel.MEDIUM, recommendation = "Step $it",
                )
            }
            // Blocks on the IO dispatcher, so each report is stored before the activity is
            // created.
            ids[name] = db {
                // A separate repository over the same DAO is given a clock that returns createdAt,
                // so the stored report is dated days in the past.
                RoomScanReportRepository(dao, clock = { createdAt }).createFromIngestion(
                    NormalizedScanReportInput(USER, title = "$name check", summary = "$name summary", source = ReportSource.ANDROID_INGESTION, findings = findings),
                ).id
            }
        }
    }).around(compose)

    @Test
    fun homeAndDashboardShowTheCurrentReportAndTheDashboardCheckSavesANewOne() {
        // Reads the trust score the repository computed for the Recent report, so the expected
        // "/100" text is not hard-coded.
        val recent = db { repo.getReportForUser(USER, id("Recent"))!! }
        await { shows(hasText("Latest phone check")) }
        show(hasText("${recent.trustScore} /100"))
        (1..5).forEach { show(hasText("Recent signal $it")) }
        // Home lists findings 1 to 5 but not the sixth, so shows() cannot scroll to it and returns
        // false.
        assertFalse(shows(hasText("Recent signal 6")))
        tap("home-saved")
        screen("saved-reports-screen")
        tab("Home")
        tap("home-results")
        screen("scan-results-screen")

        tab("Dashboard")
        // Only Recent and Older remain. Expired is older than the 90-day default and is deleted at
        // load, as the retention test also checks.
        await { shows(hasText("Saved reports: 2 of 3")) }
        listOf("${recent.trustScore} /100", "Recent signal 1", "Recent check").forEach { show(hasText(it)) }
        show(hasText("Older check"))
        tap("dashboard-billing")
        screen("pricing-screen")
        tab("Dashboard")
        tap("dashboard-results")
        screen("scan-results-screen")
        tab("Dashboard")
        // The dashboard scan adds a third report. The repository count confirms this once the
        // results screen reports completion.
        tap("dashboard-scan")
        screen("scan-results-screen")
        await { shows(hasText("Scan complete")) }
        assertEquals(3, db { repo.listReportsForUser(USER).size })
        tab("Dashboard")
        // The new report is now counted, and its title "Phone privacy check" appears on the
        // dashboard.
        show(hasText("Saved reports: 3 of 3"))
        show(hasText("Phone privacy check"))
    }

    @Test
    fun onboardingAnswersThenDoneOpensDashboardAndChoosingAPlanBuysNothing() {
        compose.onNodeWithTag("brataren-signin").performClick()
        screen("onboarding-screen")
        // Device type is single choice: tapping IOS after ANDROID leaves only IOS selected.
        tap("answer-deviceType-ANDROID")
        tap("answer-deviceType-IOS")
        compose.onNodeWithTag("answer-deviceType-IOS").assertIsSelected()
        compose.onNodeWithTag("answer-deviceType-ANDROID").assertIsNotSelected()
        // Privacy concerns toggle independently: Location sharing is tapped twice and ends off,
        // and Shared accounts is tapped once and ends on.
        listOf("Location sharing", "Shared accounts", "Location sharing").forEach { tap("answer-privacyConcerns-$it") }
        compose.onNodeWithTag("answer-privacyConcerns-Shared accounts").assertIsOn()
        compose.onNodeWithTag("answer-privacyConcerns-Location sharing").assertIsOff()
        tap("onboarding-done")
        screen("dashboard-screen")

        tab("Billing")
        listOf("Free", "Pro", "Deep Scan Pass", "Team/Business").forEach { show(hasText(it)) }
        // Snapshot of the saved reports before choosing a plan, compared afterwards to show that
        // the choice changes no stored data.
        val reports = db { repo.listReportsForUser(USER) }
        tap("choose-plan-pro")
        screen("pricing-screen")
        // No activity was started, so choosing Pro launches nothing outside the current screen.
        assertNull(shadowOf(compose.activity).nextStartedActivity)
        assertEquals(reports, db { repo.listReportsForUser(USER) })
    }

    @Test
    fun savedReportShowsItsDetailAndOpeningAnotherMakesItCurrent() {
        tab("Saved")
        // Waits until the seeded Recent report's row is in the list before checking the detail
        // shown for it.
        await { shows(hasTestTag("saved-report-${id("Recent")}")) }
        val score = db { repo.getReportForUser(USER, id("Recent"))!!.trustScore }
        listOf(
            "inspection-score-card", "android-inspection-limitations", "android-inspection-what-was-checked",
            "android-inspection-what-android-does-not-expose", "findings-by-category", "recommended-next-steps",
        ).forEach { show(hasTestTag(it)) }
        // The detail shown first is Recent's: its summary, both category headings, and the sixth
        // recommendation numbered "6. Step 6".
        listOf("$score /100", "Scan complete", "Recent summary", "Location Permissions", "Suspicious Settings", "Recent signal 6", "6. Step 6").forEach { show(hasText(it)) }

        // Opening Older replaces the detail, and Home then follows the newly opened report.
        tap("saved-report-${id("Older")}")
        await { shows(hasText("Older signal 1")) }
        assertFalse(shows(hasText("Recent signal 1")))
        tab("Home")
        show(hasText("Older signal 1"))
    }

    @Test
    fun deleteAsksFirstThenRemovesReportAndFindingsKeepingDeletionMetadata() {
        val recent = id("Recent")
        tab("Saved")
        await { shows(hasTestTag("saved-report-$recent")) }
        // Delete first shows a confirmation; Cancel closes it, and the report is still stored.
        tap("delete-report")
        compose.onNodeWithText("Delete this report?").assertIsDisplayed()
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Delete this report?").assertDoesNotExist()
        assertNotNull(db { repo.getReportForUser(USER, recent) })

        tap("delete-report")
        compose.onNodeWithTag("confirm-delete-report").performClick()
        await { shows(hasText("Saved report deleted.")) }
        // After confirming, the report and its finding rows are gone, while the deletion metadata
        // still records six findings.
        assertNull(db { repo.getReportForUser(USER, recent) })
        assertEquals(0, db { dao.findingCount(recent) })
        assertEquals(6, db { dao.deletionMetadata(recent)?.findingCount })
        assertFalse(shows(hasTestTag("saved-report-$recent")))
    }

    @Test
    fun exportWritesCleanJsonRecordsItAndOpensTheShareChooser() {
        tab("Saved")
        await { shows(hasTestTag("saved-report-${id("Recent")}")) }
        // Export writes a JSON file under cache/brataren-exports and launches a chooser that wraps
        // an intent carrying the file.
        tap("record-export")
        await { shows(hasText("Share sheet opened for the clean export.")) }
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser's inner intent carries the file as a content URI in EXTRA_STREAM.
        val uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.brataren.app.files", uri.authority)
        // Reading through the content resolver must give the same text as the single file on disk.
        val json = context.contentResolver.openInputStream(uri)!!.bufferedReader().use { it.readText() }
        val file = File(context.cacheDir, "brataren-exports").listFiles()!!.single()
        assertEquals(file.readText(), json)
        assertTrue(json.contains("\"title\": \"Recent check\"") && json.contains("\"findingCount\": 6,"))
        // Neither the user id nor the report id may appear in the exported JSON.
        assertFalse(json.contains(USER) || json.contains(id("Recent")))
        // Exactly one export record, in JSON_SUMMARY format, is stored for the report.
        assertEquals(listOf("JSON_SUMMARY"), db { repo.exportMetadata(USER, id("Recent")).map { it.format } })
        show(hasText("JSON summary: 6 findings"))
        show(hasText("Latest export: ${file.name}"))
    }

    @Test
    fun retentionDeletesOldReportsAtLoadAndWhenChangedFromSettingsOrSaved() {
        // Loading with the default 90 days removes the 100-day-old report and records its deletion.
        await { db { repo.getReportForUser(USER, id("Expired")) } == null }
        // Expired's deletion metadata is kept after the report itself is removed.
        assertNotNull(db { dao.deletionMetadata(id("Expired")) })

        tab("Settings")
        compose.onNodeWithTag("retention-option-DAYS_90").assertIsSelected()
        // Picking Manual only changes the selection; the stored policy stays DAYS_90 until Save is
        // tapped.
        tap("retention-option-MANUAL")
        assertEquals(ReportRetentionPolicy.DAYS_90, db { repo.retentionPolicy(USER) })
        tap("save-retention")
        await { db { repo.retentionPolicy(USER) } == ReportRetentionPolicy.MANUAL }

        tab("Saved")
        // The Saved screen reflects the policy saved from Settings, and switching to Manual
        // deleted nothing, so Older is still present.
        await { shows(hasText("Current choice: Manual", substring = true)) }
        assertNotNull(db { repo.getReportForUser(USER, id("Older")) })
        // Choosing 30 days on the Saved screen applies at once: Older, at 40 days, is deleted, and
        // Recent, at 1 day, stays.
        tap("retention-DAYS_30")
        await { shows(hasText("Saved report retention updated.")) }
        assertEquals(ReportRetentionPolicy.DAYS_30, db { repo.retentionPolicy(USER) })
        assertNull(db { repo.getReportForUser(USER, id("Older")) })
        assertNotNull(db { repo.getReportForUser(USER, id("Recent")) })
        assertFalse(shows(hasTestTag("saved-report-${id("Older")}")))
    }

    /**
     * Throws for a name that was not seeded.
     */
    private fun id(name: String) = ids.getValue(name)

    /**
     * Runs repository and DAO calls on the IO dispatcher and blocks the test thread until they
     * return.
     */
    private fun <T> db(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Polls the condition for up to 20,000 ms and fails the test if it never becomes true.
     */
    private fun await(condition: () -> Boolean) = compose.waitUntil(20_000, condition)

    /**
     * Matches on text plus a click action, so a tab is not confused with other nodes that show the
     * same label.
     */
    private fun tab(label: String) = compose.onNode(hasText(label) and hasClickAction()).performClick()

    private fun screen(tag: String) = compose.onNodeWithTag(tag).assertIsDisplayed()

    /** Scrolls the screen's lazy list to the node; false when the list holds none. */
    private fun shows(matcher: SemanticsMatcher) = runCatching {
        // Any failure, including more than one scrollable list matching, becomes false rather than
        // an error.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(matcher)
    }.isSuccess

    /**
     * Like shows(), but fails when the node cannot be reached; onFirst lets the matcher match
     * several nodes.
     */
    private fun show(matcher: SemanticsMatcher) {
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(matcher)
        compose.onAllNodes(matcher).onFirst().assertExists()
    }

    /**
     * Scrolls the list to the tag first, then scrolls the node itself into view before clicking
     * it.
     */
    private fun tap(tag: String) {
        show(hasTestTag(tag))
        compose.onNodeWithTag(tag).performScrollTo().performClick()
    }

    private companion object {
        /**
         * The user id that seeding and every repository query use.
         */
        const val USER = "local_device_user"
    }
}
