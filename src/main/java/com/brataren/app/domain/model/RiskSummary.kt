/*
 * Aggregates the finding count, highest risk level, trust score and per-category summaries.
 */
package com.brataren.app.domain.model

data class RiskSummary(
    val findingCount: Int,
    val highestRiskLevel: RiskLevel,
    val trustScore: Int,
    val categories: List<CategoryRiskSummary>
)
