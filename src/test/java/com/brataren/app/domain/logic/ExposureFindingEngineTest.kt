/*
 * Builds a small fixed device inventory and runs it through ExposureFindingEngine.toReportRows:
 * four apps, special-access grants, one role holder, one scan delta and one manual-review item.
 * The test then checks the exact order of row ids and each row's result group, visibility and
 * suppression reason. A second pass changes only the user's review of one app, which shows how a
 * review stops covering access. The internal helpers app and access build Android-checked
 * snapshots, and ScanSnapshotDifferTest reuses them from the same package.
 */
package com.brataren.app.domain.logic

import com.brataren.app.domain.model.AppExposureSnapshot
import com.brataren.app.domain.model.ExposureConfidence
import com.brataren.app.domain.model.ExposureResultGroup
import com.brataren.app.domain.model.FindingVisibility
import com.brataren.app.domain.model.ManualReviewItem
import com.brataren.app.domain.model.ReviewedExposure
import com.brataren.app.domain.model.RoleSnapshot
import com.brataren.app.domain.model.RoleType
import com.brataren.app.domain.model.ScanDelta
import com.brataren.app.domain.model.ScanDeltaChangeType
import com.brataren.app.domain.model.SpecialAccessSnapshot
import com.brataren.app.domain.model.SpecialAccessType
import com.brataren.app.domain.model.SuppressionReason
import org.junit.Assert.assertEquals
import org.junit.Test

internal const val CAMERA = "android.permission.CAMERA"
internal const val MIC = "android.permission.RECORD_AUDIO"

/**
 * Passes perms for both of the first two set arguments, and fixes the app as a non-system, enabled
 * app; only launchability and install source vary.
 */
internal fun app(
    pkg: String, label: String, perms: Set<String>, source: String = "PLAY_STORE",
    sourceLabel: String = "Play Store", launchable: Boolean = true,
) = AppExposureSnapshot(
    pkg, label, perms, perms, null, sourceLabel, source, null, null, null, null,
    isSystemApp = false, isEnabled = true, isLaunchable = launchable, confidence = ExposureConfidence.CHECKED_BY_ANDROID,
)

/**
 * The snapshot id joins package and type, so access("com.spy", SpecialAccessType.VPN) gets the id
 * "com.spy/VPN".
 */
internal fun access(pkg: String, type: SpecialAccessType, enabled: Boolean = true) =
    SpecialAccessSnapshot("$pkg/$type", type, pkg, null, enabled, null, ExposureConfidence.CHECKED_BY_ANDROID)

class ExposureFindingEngineTest {
    // A sideloaded camera app that also holds accessibility and notification-listener access, so
    // it triggers both spy relationship rows expected below.
    private val spy = app("com.spy", "Spy", setOf(CAMERA), source = "SIDELOADED_OR_UNKNOWN")
    private val maps = app("com.maps", "Maps", setOf("android.permission.ACCESS_FINE_LOCATION"))
    // Not launchable and holding the microphone, which gives the no_launcher_sensitive_permission
    // relationship row.
    private val helper = app("com.helper", "Helper", setOf(MIC), launchable = false)
    // Built the same way as spy (sideloaded, camera), so any difference in its rows comes from the
    // user review alone.
    private val reviewed = app("com.seen", "Seen", setOf(CAMERA), source = "SIDELOADED_OR_UNKNOWN")
    // The VPN grant is disabled, and no VPN row appears in the expected ids.
    private val specialAccess = listOf(
        access("com.spy", SpecialAccessType.ACCESSIBILITY_SERVICE),
        access("com.spy", SpecialAccessType.NOTIFICATION_LISTENER),
        access("com.spy", SpecialAccessType.VPN, enabled = false),
    )
    // The SMS role holder has no app snapshot of its own, yet it still gets an inventory:role row.
    private val role = RoleSnapshot("sms", RoleType.SMS, "com.sms", "Texts", true, ExposureConfidence.CHECKED_BY_ANDROID)
    // The delta's subject is "com.maps:" plus the camera permission, and the engine turns that
    // into the affected app name "Maps", as checked further down.
    private val delta = ScanDelta(
        "delta:x", ScanDeltaChangeType.ADDED, "permission", "com.maps:$CAMERA", "Maps - Camera permission added",
        null, "Camera", "s", ExposureConfidence.CHECKED_BY_ANDROID,
    )
    private val manual = ManualReviewItem.unsupported("manual:stalkerware", "Hidden monitoring", "Checks.", "Look.")

    private fun rows(review: ReviewedExposure) = ExposureFindingEngine.toReportRows(
        listOf(spy, maps, helper, reviewed), specialAccess, listOf(role), listOf(manual), listOf(delta), listOf(review),
    )

    @Test
    fun groupsVisibilitySuppressionReviewedAndOrder() {
        // The review lists CAMERA for com.seen, which matches its whole permission set.
        val rows = rows(ReviewedExposure("com.seen", setOf(CAMERA), emptySet()))
        // Exact order, so any reordering in the engine fails. The covered com.seen relationship
        // row and the disabled VPN grant produce no row at all.
        assertEquals(
            listOf(
                "relationship:accessibility_notification_listener:com.spy",
                "relationship:unknown_source_sensitive_permission:com.spy",
                "relationship:no_launcher_sensitive_permission:com.helper",
                "inventory:special:accessibility_service:com.spy",
                "inventory:special:notification_listener:com.spy",
                "delta:x",
                "inventory:permissions:com.maps",
                "inventory:role:sms:com.sms",
                "manual:stalkerware",
                "inventory:permissions:com.seen",
                "inventory:permissions:com.helper",
                "inventory:permissions:com.spy",
            ),
            rows.map { it.id },
        )
        val byId = rows.associateBy { it.id }
        // Compares group, visibility and reason as one list, so a failure names the row id and
        // shows all three values.
        fun check(id: String, group: ExposureResultGroup, visibility: FindingVisibility, reason: SuppressionReason?) {
            val row = byId.getValue(id)
            assertEquals(id, listOf(group, visibility, reason), listOf(row.resultGroup, row.visibility, row.suppressionReason))
        }
        check("relationship:accessibility_notification_listener:com.spy", ExposureResultGroup.DETECTED_FINDING, FindingVisibility.ALERT, null)
        check("inventory:special:accessibility_service:com.spy", ExposureResultGroup.ACCESS_INVENTORY, FindingVisibility.REVIEW, null)
        check("delta:x", ExposureResultGroup.CHANGED_SINCE_LAST_SCAN, FindingVisibility.REVIEW, null)
        check("inventory:permissions:com.maps", ExposureResultGroup.ACCESS_INVENTORY, FindingVisibility.INFO, SuppressionReason.EXPECTED_FOR_MAPS_OR_NAVIGATION)
        check("inventory:role:sms:com.sms", ExposureResultGroup.ACCESS_INVENTORY, FindingVisibility.INFO, SuppressionReason.EXPECTED_FOR_DEFAULT_SMS_APP)
        check("manual:stalkerware", ExposureResultGroup.MANUAL_REVIEW, FindingVisibility.INFO, SuppressionReason.UNSUPPORTED_DIRECT_DETECTION)
        check("inventory:permissions:com.seen", ExposureResultGroup.ACCESS_INVENTORY, FindingVisibility.USER_REVIEWED, SuppressionReason.USER_MARKED_REVIEWED)
        // The spy's own permission list is suppressed as a raw fact, while its risk shows in the
        // relationship rows.
        check("inventory:permissions:com.spy", ExposureResultGroup.ACCESS_INVENTORY, FindingVisibility.SUPPRESSED_BENIGN, SuppressionReason.RAW_FACT_ONLY_NOT_ACTIONABLE)
        assertEquals("Maps", byId.getValue("delta:x").affectedAppName)

        // A review that no longer covers the app's access brings its finding back.
        val changed = rows(ReviewedExposure("com.seen", setOf(MIC), emptySet())).associateBy { it.id }
        // The review now lists only MIC, which no longer covers CAMERA, so the unknown-source
        // relationship row for com.seen comes back at REVIEW.
        assertEquals(FindingVisibility.REVIEW, changed.getValue("relationship:unknown_source_sensitive_permission:com.seen").visibility)
        // With the review no longer matching, the inventory row drops from USER_REVIEWED to
        // SUPPRESSED_BENIGN, the same as the spy's row.
        assertEquals(FindingVisibility.SUPPRESSED_BENIGN, changed.getValue("inventory:permissions:com.seen").visibility)
    }
}
