/*
 * Ranks risk levels by priority, each carrying a score penalty growing from 1 for LOW to 18 for
 * HIGH.
 */
package com.brataren.app.domain.model

enum class RiskLevel(
    val priority: Int,
    val scorePenalty: Int
) {
    LOW(priority = 1, scorePenalty = 1),
    REVIEW(priority = 2, scorePenalty = 5),
    MEDIUM(priority = 3, scorePenalty = 10),
    HIGH(priority = 4, scorePenalty = 18)
}
