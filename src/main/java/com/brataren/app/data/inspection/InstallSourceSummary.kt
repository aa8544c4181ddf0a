/*
 * Pairs an install-source category with a readable label.
 */
package com.brataren.app.data.inspection

data class InstallSourceSummary(
    val classification: InstallSourceClassification,
    val sourceLabel: String,
)
