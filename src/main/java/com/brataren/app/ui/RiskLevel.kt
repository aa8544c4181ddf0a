/*
 * Three risk levels, each with a label equal to its name.
 */
package com.brataren.app.ui

enum class RiskLevel(val label: String) {
    Low("Low"),
    Medium("Medium"),
    Review("Review")
}
