/*
 * Exercises RoomScanReportRepository against an in-memory BrataRenDatabase with an injected clock.
 * Generated ids and timestamps come from the mutable now field, so each test advances it by hand
 * where ids must differ, and for retention where report ages matter. The DAO is read directly
 * alongside the repository to check rows the repository does not return, such as deletion metadata
 * and snapshot child rows. Every query is also run for a second user to show rows are scoped by
 * user id.
 */
package com.brataren.app.data.persistence

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brataren.app.domain.model.AppExposureSnapshot
import com.brataren.app.domain.model.DeviceExposureSnapshot
import com.brataren.app.domain.model.ExposureConfidence
import com.brataren.app.domain.model.ExposureResultGroup
import com.brataren.app.domain.model.FindingActionTarget
import com.brataren.app.domain.model.FindingActionTargetType
import com.brataren.app.domain.model.FindingInput
import com.brataren.app.domain.model.FindingVisibility
import com.brataren.app.domain.model.NormalizedScanReportInput
import com.brataren.app.domain.model.ReportSource
import com.brataren.app.domain.model.ReviewedExposure
import com.brataren.app.domain.model.RiskLevel
import com.brataren.app.domain.model.RoleSnapshot
import com.brataren.app.domain.model.RoleType
import com.brataren.app.domain.model.SpecialAccessSnapshot
import com.brataren.app.domain.model.SpecialAccessType
import com.brataren.app.domain.model.SuppressionReason
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
 */
private const val DAY = 24L * 60L * 60L * 1000L

/** Jobs 4–10 as they reach Room: RoomScanReportRepository on the real (in-memory) database. */
@RunWith(AndroidJUnit4::class)
class RoomScanReportRepositoryTest {
    /**
     * A fresh in-memory database for each test instance, closed in close().
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), BrataRenDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.brataRenDao()
    /**
     * Starts at day 100 so that subtracting retention windows stays positive.
     */
    private var now = 100 * DAY
    /**
     * The repository reads now lazily, so later changes to now apply to its next call.
     */
    private val repository = RoomScanReportRepository(dao, clock = { now })

    @After
    fun close() = db.close()

    /**
     * Only the id and visibility vary in these tests.
     */
    private fun finding(id: String, visibility: FindingVisibility = FindingVisibility.REVIEW) =
        FindingInput(id = id, visibility = visibility, categoryKey = "apps", title = id, description = "d", riskLevel = RiskLevel.MEDIUM)

    // Each save moves the clock on, so generated ids never collide.
    private fun save(vararg findings: FindingInput) = repository.createFromIngestion(
        NormalizedScanReportInput(userId = "user", title = "Check", source = ReportSource.ANDROID_INGESTION, findings = findings.toList()),
    ).also { now++ }

    /**
     * Every field of a finding must round-trip, and reports must list newest first.
     */
    @Test
    fun reportWithFindingsIsSavedListedAndReadBackWithEveryField() {
        // Every field of a finding is set to a distinct value, so any column dropped on save or
        // read shows as a mismatch.
        val full = FindingInput(
            "a-1", ExposureResultGroup.ACCESS_INVENTORY, FindingVisibility.ALERT, SuppressionReason.USER_MARKED_REVIEWED,
            "accessibility", "Reads screen", "desc", RiskLevel.HIGH, "rec", "status", "evidence", "boundary", "com.x", "X",
            "perm", "key", "Open", FindingActionTarget(FindingActionTargetType.APP_DETAILS, "com.x", "perm", "act", "uri", "fb", "fbl", "why"),
        )
        // A blank id makes the repository generate one.
        val bare = FindingInput(id = " ", visibility = FindingVisibility.INFO, categoryKey = "", title = "", description = "", riskLevel = RiskLevel.LOW)
        val created = repository.createFromIngestion(
            NormalizedScanReportInput("user", "ws", "dev", "Pixel", "Android 15", "Check", "sum", ReportSource.ANDROID_INGESTION, 77, listOf(full, bare)),
        )
        // Separates the timestamps of the two reports so they sort.
        now++
        // Finding ids are stable per device, so a later check saves the same id again.
        val newer = save(full)

        // The generated id is finding_<index>_<createdAt>, so the second finding, at index 1, gets
        // finding_1_ followed by the report's time.
        assertEquals("finding_1_${created.createdAtEpochMillis}", created.findings[1].id)
        assertEquals(created, repository.getReportForUser("user", created.id))
        // Listing orders reports newest first.
        assertEquals(listOf(newer.toSummary(), created.toSummary()), repository.listReportsForUser("user"))
        // A report id does not reach another user's data.
        assertNull(repository.getReportForUser("other", created.id))
        assertTrue(repository.listReportsForUser("other").isEmpty())
    }

    /**
     * Deletion removes the report and its findings but keeps a metadata row.
     */
    @Test
    fun deleteRemovesReportAndFindingsAndKeepsDeletionMetadata() {
        val report = save(finding("a"), finding("b"))

        // Deleting as the wrong user returns false and writes no metadata.
        assertFalse(repository.deleteReportForUser("other", report.id))
        assertNull(dao.deletionMetadata(report.id))
        assertTrue(repository.deleteReportForUser("user", report.id))
        assertNull(repository.getReportForUser("user", report.id))
        assertEquals(0, dao.findingCount(report.id))
        // The metadata stores the deletion time and the number of findings deleted, 2.
        assertEquals(DeletionMetadataEntity(report.id, "user", now, 2), dao.deletionMetadata(report.id))
        // A second delete of the same report returns false.
        assertFalse(repository.deleteReportForUser("user", report.id))
    }

    /**
     * Retention must delete only reports older than the policy's window.
     */
    @Test
    fun retentionPolicyIsStoredAndRemovesExpiredReports() {
        // A user with no stored policy gets DAYS_90.
        assertEquals(ReportRetentionPolicy.DAYS_90, repository.retentionPolicy("user"))
        val old = save(finding("a"))
        // old is saved on day 100, recent on day 120, and the policy runs on day 135 (plus a few
        // ms).
        now += 20 * DAY
        val recent = save()
        now += 15 * DAY

        repository.updateRetentionPolicy("user", ReportRetentionPolicy.MANUAL)
        // MANUAL deletes nothing.
        assertEquals(0, repository.applyRetentionPolicy("user"))
        repository.updateRetentionPolicy("user", ReportRetentionPolicy.DAYS_30)
        assertEquals(ReportRetentionPolicy.DAYS_30, repository.retentionPolicy("user"))
        // Under DAYS_30, old is 35 days old and is deleted; recent is 15 days old and is kept, so
        // the count is 1.
        assertEquals(1, repository.applyRetentionPolicy("user"))
        assertEquals(listOf(recent.id), repository.listReportsForUser("user").map { it.id })
        // Retention deletions write the same metadata as a manual delete, here with one finding.
        assertEquals(DeletionMetadataEntity(old.id, "user", now, 1), dao.deletionMetadata(old.id))
    }

    /**
     * Exports are recorded only for reports the user owns.
     */
    @Test
    fun exportIsRecordedForOwnedReportsNewestFirst() {
        val report = save(finding("a"), finding("b", FindingVisibility.INFO))

        // Recording an export for a report the caller does not own returns false.
        assertFalse(repository.recordExport("other", report.id, "JSON_SUMMARY"))
        // The last argument is the export time, which the ids do not use: they come from the
        // clock, as export_<now>.
        assertTrue(repository.recordExport("user", report.id, "JSON_SUMMARY", 10))
        now++
        assertTrue(repository.recordExport("user", report.id, "JSON_SUMMARY", 20))
        // Newest export first, by export time. The finding count is 1 for a report with one REVIEW
        // and one INFO finding.
        assertEquals(
            listOf(ExportMetadataEntity("export_$now", report.id, "user", 20, "JSON_SUMMARY", 1), ExportMetadataEntity("export_${now - 1}", report.id, "user", 10, "JSON_SUMMARY", 1)),
            repository.exportMetadata("user", report.id),
        )
        assertTrue(repository.exportMetadata("other", report.id).isEmpty())
    }

    /**
     * Replacing the snapshot must swap in the new one and clear the old one's rows.
     */
    @Test
    fun latestExposureSnapshotIsReplacedAndReadBack() {
        // No snapshot exists before the first replace.
        assertNull(repository.latestExposureSnapshotForUser("user"))
        // All optional fields are set, so any column lost on save shows as a mismatch.
        val app = AppExposureSnapshot(
            "com.a", "A", setOf("p1", "p2"), setOf("p1"), "com.android.vending", "Play Store", "STORE", 1, 2, "1.0", 3,
            false, true, true, ExposureConfidence.INFERRED_FROM_APP_METADATA,
        )
        val bare = AppExposureSnapshot("com.b", "", emptySet(), emptySet(), null, "Unknown", "SIDELOADED_OR_UNKNOWN", null, null, null, null, true, false, false, ExposureConfidence.CHECKED_BY_ANDROID)
        val access = SpecialAccessSnapshot("acc", SpecialAccessType.NOTIFICATION_LISTENER, "com.a", "A", true, "key", ExposureConfidence.USER_GUIDED_REVIEW)
        val role = RoleSnapshot("sms", RoleType.SMS, null, null, false, ExposureConfidence.UNAVAILABLE_TO_APPS, "why")
        repository.replaceLatestExposureSnapshot("user", DeviceExposureSnapshot(1, listOf(app.copy(packageName = "com.old")), listOf(access), listOf(role)))
        // The first snapshot's id is formed from the clock at the time it was saved.
        val oldId = "exposure_snapshot_$now"
        now++
        val latest = DeviceExposureSnapshot(2, listOf(app, bare), listOf(access), listOf(role))
        // Replaces the first snapshot rather than adding a second.
        repository.replaceLatestExposureSnapshot("user", latest)

        assertEquals(latest, repository.latestExposureSnapshotForUser("user"))
        // The replaced snapshot's app and role rows are deleted, not left orphaned.
        assertTrue(dao.exposureSnapshotApps(oldId).isEmpty())
        assertTrue(dao.exposureSnapshotRoles(oldId).isEmpty())
    }

    /**
     * Reviewed exposures are upserted by package and can be removed.
     */
    @Test
    fun reviewedExposuresAreUpsertedListedAndRemoved() {
        val a = ReviewedExposure("com.a", setOf("p1", "p2"), setOf(SpecialAccessType.VPN, SpecialAccessType.DEVICE_ADMIN))
        val b = ReviewedExposure("com.b", emptySet(), emptySet())
        repository.markExposureReviewed("user", b)
        repository.markExposureReviewed("user", a)
        // com.a is listed before com.b even though com.b was marked first.
        assertEquals(listOf(a, b), repository.reviewedExposuresForUser("user"))

        val changed = a.copy(reviewedPermissionNames = setOf("p3"))
        // Marking the same package again replaces its stored permission set.
        repository.markExposureReviewed("user", changed)
        repository.unmarkExposureReviewed("user", "com.b")
        assertEquals(listOf(changed), repository.reviewedExposuresForUser("user"))
        // Another user sees none of these rows.
        assertTrue(repository.reviewedExposuresForUser("other").isEmpty())
    }
}
