/*
 * Retention choices that the workflow state holder reads, saves and exposes in state.
 */
package com.brataren.app.ui.state

enum class ReportRetentionPeriod {
    DAYS_30,
    DAYS_90,
    ONE_YEAR,
    MANUAL
}
