/*
 * Pairs a category key with its finding count and highest risk level.
 */
package com.brataren.app.domain.model

data class CategoryRiskSummary(
    val categoryKey: String,
    val findingCount: Int,
    val highestRiskLevel: RiskLevel,
)
