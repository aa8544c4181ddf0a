/*
 * Adapts a period callback into a no-argument action that always passes the 90-day retention
 * period.
 */
package com.brataren.app.ui

import com.brataren.app.ui.state.ReportRetentionPeriod

internal class Retention90DaysAction(
    private val onRetention: (ReportRetentionPeriod) -> Unit,
) : () -> Unit {
    override operator fun invoke() = onRetention(ReportRetentionPeriod.DAYS_90)
}
