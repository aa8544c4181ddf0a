/*
 * Reduces security findings to risk summaries, counting only findings whose visibility is ALERT or
 * REVIEW. Fresh FindingInput values and stored ReportFinding values take two parallel paths that
 * apply the same rules. Each path filters, groups by category, takes the highest-priority level
 * per category and overall, and scores trust from detected findings alone. The functions hold no
 * state and depend only on their arguments.
 */
package com.brataren.app.domain.logic

import com.brataren.app.domain.model.CategoryRiskSummary
import com.brataren.app.domain.model.ExposureResultGroup
import com.brataren.app.domain.model.FindingInput
import com.brataren.app.domain.model.FindingVisibility
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.domain.model.RiskLevel
import com.brataren.app.domain.model.RiskSummary

object RiskScoring {
    /**
     * Picks the actionable finding with the highest priority; with no actionable findings the
     * result defaults to LOW rather than null.
     */
    fun highestRisk(findings: Collection<ReportFinding>): RiskLevel =
        findings
            .filter { it.isActionable() }
            .maxByOrNull { it.riskLevel.priority }
            ?.riskLevel
            ?: RiskLevel.LOW

    /**
     * Uses the same rule as highestRisk but for FindingInput, so a change to one should be made to
     * the other.
     */
    fun highestInputRisk(findings: Collection<FindingInput>): RiskLevel =
        findings
            .filter { it.isActionable() }
            .maxByOrNull { it.riskLevel.priority }
            ?.riskLevel
            ?: RiskLevel.LOW

    fun summarize(findings: Collection<FindingInput>): RiskSummary {
        val actionable = findings.filter { it.isActionable() }
        // Every group here is non-empty, so each category gets a real level and not the LOW
        // default. Categories are ordered by risk descending, with ties ordered by categoryKey.
        val categories = actionable
            .groupBy { it.categoryKey }
            .map { (categoryKey, categoryFindings) ->
                CategoryRiskSummary(
                    categoryKey = categoryKey,
                    findingCount = categoryFindings.size,
                    highestRiskLevel = highestInputRisk(categoryFindings),
                )
            }
            .sortedWith(compareByDescending<CategoryRiskSummary> { it.highestRiskLevel.priority }.thenBy { it.categoryKey })

        // findingCount and highestRiskLevel cover every actionable finding, but only
        // DETECTED_FINDING results lower the trust score.
        return RiskSummary(
            findingCount = actionable.size,
            highestRiskLevel = highestInputRisk(actionable),
            trustScore = calculateTrustScore(
                riskLevels = actionable
                    .filter { it.resultGroup == ExposureResultGroup.DETECTED_FINDING }
                    .map { it.riskLevel },
            ),
            categories = categories,
        )
    }

    /**
     * Mirrors summarize for stored ReportFinding values and should stay in step with it.
     */
    fun summarizeStored(findings: Collection<ReportFinding>): RiskSummary {
        val actionable = findings.filter { it.isActionable() }
        val categories = actionable
            .groupBy { it.categoryKey }
            .map { (categoryKey, categoryFindings) ->
                CategoryRiskSummary(
                    categoryKey = categoryKey,
                    findingCount = categoryFindings.size,
                    highestRiskLevel = highestRisk(categoryFindings),
                )
            }
            .sortedWith(compareByDescending<CategoryRiskSummary> { it.highestRiskLevel.priority }.thenBy { it.categoryKey })

        return RiskSummary(
            findingCount = actionable.size,
            highestRiskLevel = highestRisk(actionable),
            trustScore = calculateTrustScore(
                riskLevels = actionable
                    .filter { it.resultGroup == ExposureResultGroup.DETECTED_FINDING }
                    .map { it.riskLevel },
            ),
            categories = categories,
        )
    }

    // Starts from 100 and subtracts each level's penalty, kept within 0..100.
    fun calculateTrustScore(riskLevels: Collection<RiskLevel>): Int {
        // An empty list gives 100, and if penalties summed to 130 the result would be -30 clamped
        // to 0.
        val penalty = riskLevels.sumOf { it.scorePenalty }
        return (100 - penalty).coerceIn(0, 100)
    }

    /**
     * Any visibility other than ALERT or REVIEW leaves a finding out of counts, levels and score.
     */
    private fun FindingInput.isActionable(): Boolean =
        visibility == FindingVisibility.ALERT || visibility == FindingVisibility.REVIEW

    private fun ReportFinding.isActionable(): Boolean =
        visibility == FindingVisibility.ALERT || visibility == FindingVisibility.REVIEW
}
