/*
 * Value pairing an id, title and description with a RiskLevel and a status string.
 */
package com.brataren.app.ui

data class ExposureCategory(
    val id: String,
    val title: String,
    val description: String,
    val riskLevel: RiskLevel,
    val status: String,
)
