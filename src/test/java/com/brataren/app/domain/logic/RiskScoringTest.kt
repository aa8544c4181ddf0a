/*
 * Checks RiskScoring's trust-score penalties, clamping at zero and the per-category summary. The
 * fixtures mix visibilities and result groups so that only some findings count.
 */
package com.brataren.app.domain.logic

import com.brataren.app.domain.model.CategoryRiskSummary
import com.brataren.app.domain.model.ExposureResultGroup
import com.brataren.app.domain.model.FindingVisibility
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.domain.model.RiskLevel
import org.junit.Assert.assertEquals
import org.junit.Test

class RiskScoringTest {
    /**
     * The id joins category, risk and visibility, so each fixture row has a distinct id.
     */
    private fun finding(category: String, risk: RiskLevel, visibility: FindingVisibility, group: ExposureResultGroup = ExposureResultGroup.DETECTED_FINDING) =
        ReportFinding(id = "$category$risk$visibility", resultGroup = group, visibility = visibility, categoryKey = category, title = "t", description = "d", riskLevel = risk)

    @Test
    fun trustScorePenaltiesClampingAndCategories() {
        val summary = RiskScoring.summarizeStored(
            listOf(
                finding("b", RiskLevel.MEDIUM, FindingVisibility.REVIEW),
                finding("b", RiskLevel.HIGH, FindingVisibility.ALERT),
                finding("a", RiskLevel.LOW, FindingVisibility.REVIEW),
                finding("c", RiskLevel.REVIEW, FindingVisibility.REVIEW, ExposureResultGroup.ACCESS_INVENTORY),
                finding("d", RiskLevel.HIGH, FindingVisibility.INFO),
                finding("d", RiskLevel.HIGH, FindingVisibility.SUPPRESSED_BENIGN),
            ),
        )
        // Only actionable detected findings lower the score: 100 - 10 - 18 - 1.
        assertEquals(71, summary.trustScore)
        // Four of the six rows count: the two category d rows at INFO and SUPPRESSED_BENIGN drop
        // out, and the ACCESS_INVENTORY row in c still counts.
        assertEquals(4, summary.findingCount)
        assertEquals(RiskLevel.HIGH, summary.highestRiskLevel)
        // Expected order puts the higher risk first (HIGH, REVIEW, LOW), and category d is missing
        // because both its findings were left out.
        assertEquals(
            listOf(
                CategoryRiskSummary("b", 2, RiskLevel.HIGH),
                CategoryRiskSummary("c", 1, RiskLevel.REVIEW),
                CategoryRiskSummary("a", 1, RiskLevel.LOW),
            ),
            summary.categories,
        )
        // An empty list reports LOW as the highest level, not null.
        assertEquals(RiskLevel.LOW, RiskScoring.summarizeStored(emptyList()).highestRiskLevel)
        assertEquals(100, RiskScoring.calculateTrustScore(emptyList()))
        // Eight HIGH penalties of 18 make 144, and 100 - 144 = -44 is clamped to 0.
        assertEquals(0, RiskScoring.calculateTrustScore(List(8) { RiskLevel.HIGH }))
    }
}
