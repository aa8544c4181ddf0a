/*
 * Adapts a period callback into a no-argument action that always passes the manual retention
 * period.
 */
package com.brataren.app.ui

import com.brataren.app.ui.state.ReportRetentionPeriod

internal class RetentionManualAction(
    private val onRetention: (ReportRetentionPeriod) -> Unit,
) : () -> Unit {
    override operator fun invoke() = onRetention(ReportRetentionPeriod.MANUAL)
}
