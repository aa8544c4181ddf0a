/*
 * Covers the two repositories in the data.reports package, which need no database. The sample
 * repository is checked for its fixed report, with its score, its category summaries and the ids
 * of its findings. The in-memory repository is driven through a mutable clock to check default
 * values for blank findings, newest-first listing, user scoping on get and delete, and its
 * snapshot and reviewed-exposure stores.
 */
package com.brataren.app.data.reports

import com.brataren.app.domain.model.CategoryRiskSummary
import com.brataren.app.domain.model.DeviceExposureSnapshot
import com.brataren.app.domain.model.FindingInput
import com.brataren.app.domain.model.NormalizedScanReportInput
import com.brataren.app.domain.model.ReportSource
import com.brataren.app.domain.model.ReviewedExposure
import com.brataren.app.domain.model.RiskLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 16: the sample repository and the in-memory repository's create, list, get, delete and side stores. */
class InMemoryScanReportRepositoryTest {
    @Test
    fun sampleRepositoryHoldsOneScoredReportForItsUser() {
        // The sample report takes its creation time from nowMillis.
        val repository = SampleReports.createRepository(nowMillis = 42L)
        val summary = repository.listReportsForUser("sample_user").single()
        assertEquals("report_1", summary.id)
        assertEquals(72, summary.trustScore)
        assertEquals(42L, summary.createdAtEpochMillis)
        assertEquals(3, summary.findingCount)
        assertEquals(RiskLevel.MEDIUM, summary.highestRiskLevel)
        // One summary per category, each with the highest risk of its findings.
        assertEquals(
            listOf(
                CategoryRiskSummary("account_access", 1, RiskLevel.MEDIUM),
                CategoryRiskSummary("apps_permissions", 1, RiskLevel.MEDIUM),
                CategoryRiskSummary("location_sharing", 1, RiskLevel.REVIEW),
            ),
            summary.categorySummaries,
        )
        val detail = repository.getReportForUser("sample_user", "report_1")!!
        // The sample's finding ids start at finding_2.
        assertEquals(listOf("finding_2", "finding_3", "finding_4"), detail.findings.map { it.id })
        assertEquals("sample_workspace", detail.workspaceId)
        assertTrue(repository.listReportsForUser("other").isEmpty())
    }

    @Test
    fun createListGetDeleteAndSideStores() {
        var now = 10L
        // The clock is read on each create, so changing now orders the reports.
        val repository = InMemoryScanReportRepository(clock = { now })
        // Each report has one HIGH finding whose id, category and title are blank, so defaults are
        // used.
        fun create(title: String) = repository.createFromIngestion(
            NormalizedScanReportInput(
                userId = "u", title = title, source = ReportSource.MANUAL_REVIEW,
                findings = listOf(FindingInput(id = " ", categoryKey = "", title = "", description = "", riskLevel = RiskLevel.HIGH)),
            ),
        )
        val older = create("older")
        now = 20L
        val newer = create("newer")
        // A single HIGH finding gives a trust score of 82.
        assertEquals(82, older.trustScore)
        val finding = older.findings.single()
        // A blank id is replaced by a generated finding_2, and the blank category and title by
        // fixed defaults.
        assertEquals("finding_2", finding.id)
        assertEquals("suspicious_settings", finding.categoryKey)
        assertEquals("Privacy exposure signal", finding.title)
        // The report created at 20 is listed before the one created at 10.
        assertEquals(listOf(newer.id, older.id), repository.listReportsForUser("u").map { it.id })

        // Another user can neither read nor delete the report.
        assertNull(repository.getReportForUser("x", older.id))
        assertFalse(repository.deleteReportForUser("x", older.id))
        assertTrue(repository.deleteReportForUser("u", older.id))
        assertNull(repository.getReportForUser("u", older.id))
        assertEquals(listOf(newer.id), repository.listReportsForUser("u").map { it.id })

        val snapshot = DeviceExposureSnapshot(1L, emptyList(), emptyList(), emptyList())
        repository.replaceLatestExposureSnapshot("u", snapshot)
        assertEquals(snapshot, repository.latestExposureSnapshotForUser("u"))
        // Snapshots are kept per user.
        assertNull(repository.latestExposureSnapshotForUser("x"))
        repository.markExposureReviewed("u", ReviewedExposure("p", setOf("a"), emptySet()))
        // Marking the same package again replaces the earlier entry, so only "b" remains.
        repository.markExposureReviewed("u", ReviewedExposure("p", setOf("b"), emptySet()))
        assertEquals(setOf("b"), repository.reviewedExposuresForUser("u").single().reviewedPermissionNames)
        // Unmarking removes the package entirely.
        repository.unmarkExposureReviewed("u", "p")
        assertTrue(repository.reviewedExposuresForUser("u").isEmpty())
    }
}
