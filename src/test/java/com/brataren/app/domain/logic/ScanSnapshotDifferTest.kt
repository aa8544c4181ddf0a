/*
 * Checks that ScanSnapshotDiffer compares two device snapshots and emits a delta for each added,
 * removed or changed fact across apps, permissions, special access and role holders. The current
 * snapshot changes com.a in several ways at once, so one diff covers every kind of delta.
 */
package com.brataren.app.domain.logic

import com.brataren.app.domain.model.DeviceExposureSnapshot
import com.brataren.app.domain.model.ExposureConfidence
import com.brataren.app.domain.model.RoleSnapshot
import com.brataren.app.domain.model.RoleType
import com.brataren.app.domain.model.SpecialAccessType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ScanSnapshotDifferTest {
    /**
     * The holder label is null, so the role delta shows package names as its values.
     */
    private fun sms(holder: String) = RoleSnapshot("sms", RoleType.SMS, holder, null, true, ExposureConfidence.CHECKED_BY_ANDROID)

    @Test
    fun reportsAddedRemovedAndChangedFacts() {
        val previous = DeviceExposureSnapshot(
            1L,
            listOf(app("com.a", "A", setOf(CAMERA)), app("com.gone", "Gone", setOf(MIC))),
            listOf(access("com.a", SpecialAccessType.ACCESSIBILITY_SERVICE), access("com.a", SpecialAccessType.DEVICE_ADMIN)),
            listOf(sms("com.old")),
        )
        // Against the previous snapshot, com.gone is removed and com.new is added. com.a swaps
        // CAMERA for MIC and gets a new source label, its device admin is disabled and it gains a
        // notification listener, and the SMS holder moves.
        val current = DeviceExposureSnapshot(
            2L,
            listOf(app("com.a", "A", setOf(MIC), sourceLabel = "Unknown source"), app("com.new", "New", setOf(CAMERA))),
            listOf(
                access("com.a", SpecialAccessType.ACCESSIBILITY_SERVICE),
                access("com.a", SpecialAccessType.DEVICE_ADMIN, enabled = false),
                access("com.a", SpecialAccessType.NOTIFICATION_LISTENER),
            ),
            listOf(sms("com.new")),
        )
        // With no previous snapshot there is no baseline, so the first scan gives no deltas.
        assertTrue(ScanSnapshotDiffer.diff(null, current).isEmpty())

        val deltas = ScanSnapshotDiffer.diff(previous, current)
        // Order is every ADDED, then every REMOVED, then every CHANGED. The disabled device admin
        // counts as removed, and the unchanged accessibility grant gives nothing. Permission and
        // access values use readable labels.
        assertEquals(
            listOf(
                "ADDED delta:added:app:com.new app null>New",
                "ADDED delta:added:permission:com.a:$MIC permission null>Record audio",
                "ADDED delta:added:special_access:notification_listener:com.a special_access null>Notification access",
                "REMOVED delta:removed:app:com.gone app Gone>null",
                "REMOVED delta:removed:permission:com.a:$CAMERA permission Camera>null",
                "REMOVED delta:removed:special_access:device_admin:com.a special_access Device admin>null",
                "CHANGED delta:changed:app:com.a:install_source install_source Play Store>Unknown source",
                "CHANGED delta:changed:role:sms default_role com.old>com.new",
            ),
            deltas.map { "${it.changeType} ${it.id} ${it.factType} ${it.previousValue}>${it.currentValue}" },
        )
        // The subject id is package:permission, without the delta: prefix or change type.
        assertEquals("com.a:$MIC", deltas[1].subjectId)
    }
}
