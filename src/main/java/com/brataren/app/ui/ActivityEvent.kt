/*
 * Bundles one activity entry's id, text, timestamp string and risk level.
 */
package com.brataren.app.ui

/**
 * Data-class equality compares all five fields, not just the id.
 */
data class ActivityEvent(
    val id: String,
    val title: String,
    val description: String,
    val timestamp: String,
    val riskLevel: RiskLevel
)
