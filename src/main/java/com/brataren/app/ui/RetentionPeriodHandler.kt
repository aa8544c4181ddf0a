/*
 * Forwards a chosen ReportRetentionPeriod to the view model's updateRetention, launched as a
 * coroutine in the supplied scope so the caller is not suspended.
 */
package com.brataren.app.ui

import com.brataren.app.ui.state.BrataRenAppViewModel
import com.brataren.app.ui.state.ReportRetentionPeriod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RetentionPeriodHandler(
    private val scope: CoroutineScope,
    private val viewModel: BrataRenAppViewModel,
) : (ReportRetentionPeriod) -> Unit {
    override fun invoke(period: ReportRetentionPeriod) {
        scope.launch { viewModel.updateRetention(period) }
    }
}
