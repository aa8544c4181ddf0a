/*
 * Bundles a user name, trust score with its label, a primary action, and category, activity and
 * limit lists into one value.
 */
package com.brataren.app.ui

data class DashboardSnapshot(
    val userName: String,
    val trustScore: Int,
    val trustScoreLabel: String,
    val primaryAction: String,
    val categories: List<ExposureCategory>,
    val recentActivity: List<ActivityEvent>,
    val usageLimits: List<UsageLimit>,
)
