/*
 * Drives ReportWorkflowStateHolder over an in-memory repository with a fixed clock, a map-backed
 * retention store and a switchable export recorder. Every call updates the holder's state, and the
 * tests read that state back. One test goes through load, generate, select, retain, export and
 * delete. The other checks each validation message and that failed inputs leave the repository,
 * the store and the recorder untouched. JUnit makes a new instance for each test method, so these
 * fakes start empty each time.
 */
package com.brataren.app.ui.state

import com.brataren.app.data.reports.InMemoryScanReportRepository
import com.brataren.app.domain.model.FindingInput
import com.brataren.app.domain.model.RiskLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 15: the report workflow over the in-memory repository, its success and validation paths. */
class ReportWorkflowStateHolderTest {
    /**
     * Backs the retention store, so the tests can check what the holder saved.
     */
    private val retention = mutableMapOf<String, ReportRetentionPeriod>()
    private val exports = mutableListOf<ReportExportRecord>()
    /**
     * Decides whether the fake recorder accepts an export; the second test turns it off.
     */
    private var exportAccepted = true
    private val holder = ReportWorkflowStateHolder(
        InMemoryScanReportRepository(clock = { 1_000L }),
        object : ReportRetentionStore {
            // With nothing saved for a user, the store answers DAYS_90.
            override fun getRetentionPeriod(userId: String) = retention[userId] ?: ReportRetentionPeriod.DAYS_90
            override fun saveRetentionPeriod(userId: String, period: ReportRetentionPeriod) { retention[userId] = period }
        },
        object : ReportExportRecorder {
            // Returns the acceptance flag and stores the record only when it is true.
            override fun recordExport(record: ReportExportRecord) = exportAccepted.also { if (it) exports += record }
        },
    )
    private val finding = FindingInput(categoryKey = "apps", title = "Camera", description = "d", riskLevel = RiskLevel.HIGH)

    @Test
    fun loadGenerateSelectRetainExportDelete() {
        holder.loadSavedReports("u1")
        assertEquals("u1", holder.state.userId)
        assertTrue(holder.state.savedReports.isEmpty())

        val report = holder.generateReportFromInspectionFindings("u1", "Check", listOf(finding))!!
        // 82 is 100 less 18, the same penalty a HIGH finding carries in RiskScoringTest.
        assertEquals(82, report.trustScore)
        assertEquals(listOf(report.id), holder.state.savedReports.map { it.id })
        assertEquals(report, holder.state.selectedReport)
        assertEquals("Report generated from inspection findings.", holder.state.message)
        assertFalse(holder.state.isSaving)

        assertEquals(report, holder.selectReport("u1", report.id))
        // The new period is saved to the store and also copied into the holder state.
        assertTrue(holder.updateRetention("u1", ReportRetentionPeriod.DAYS_30))
        assertEquals(ReportRetentionPeriod.DAYS_30, retention["u1"])
        assertEquals(ReportRetentionPeriod.DAYS_30, holder.state.retentionPeriod)

        assertTrue(holder.recordExport("u1", report.id, ReportExportFormat.JSON_SUMMARY, 5L))
        assertEquals(ReportExportRecord("u1", report.id, ReportExportFormat.JSON_SUMMARY, 5L), exports.single())
        assertEquals(ReportExportFormat.JSON_SUMMARY, holder.state.lastExportFormat)

        // Deleting the selected report also clears the selection.
        assertTrue(holder.deleteReport("u1", report.id))
        assertTrue(holder.state.savedReports.isEmpty())
        assertNull(holder.state.selectedReport)
        assertEquals("Saved report deleted.", holder.state.message)
    }

    @Test
    fun validationAndFailureMessages() {
        // Runs the action, ignores its result, and returns whatever message the holder set.
        fun message(action: () -> Any?): String? { action(); return holder.state.message }
        // A blank profile id counts as no profile.
        assertEquals("Choose a profile before loading saved reports.", message { holder.loadSavedReports(" ") })
        assertEquals("Choose a profile before generating a report.", message { holder.generateReportFromInspectionFindings("", "t", listOf(finding)) })
        assertEquals("Add a report title before generating a report.", message { holder.generateReportFromInspectionFindings("u1", " ", listOf(finding)) })
        assertEquals("Add at least one inspection finding before generating a report.", message { holder.generateReportFromInspectionFindings("u1", "t", emptyList()) })
        assertEquals("Choose a saved report to review.", message { holder.selectReport("u1", "") })
        assertEquals("Choose a profile before updating retention.", message { holder.updateRetention("", ReportRetentionPeriod.MANUAL) })
        assertEquals("Choose a saved report before deleting it.", message { holder.deleteReport("u1", "") })
        assertEquals("Choose a saved report before recording an export.", message { holder.recordExport("", "r", ReportExportFormat.PDF_SUMMARY, 0L) })
        // None of the rejected calls wrote to the repository, the retention store or the export
        // recorder.
        assertTrue(holder.state.savedReports.isEmpty() && retention.isEmpty() && exports.isEmpty())

        val report = holder.generateReportFromInspectionFindings("u1", "Check", listOf(finding))!!
        // Another user cannot open u1's report, so reports are looked up per user.
        assertNull(holder.selectReport("u2", report.id))
        assertEquals("Saved report was not found.", holder.state.message)
        assertFalse(holder.deleteReport("u1", "missing"))
        assertEquals("Saved report was not found.", holder.state.message)
        // isSaving goes back to false after failed calls too.
        assertFalse(holder.state.isSaving)
        exportAccepted = false
        // When the recorder refuses the export, the call returns false and lastExportFormat stays
        // unset.
        assertFalse(holder.recordExport("u1", report.id, ReportExportFormat.PDF_SUMMARY, 0L))
        assertEquals("Report export could not be recorded.", holder.state.message)
        assertNull(holder.state.lastExportFormat)
    }
}
