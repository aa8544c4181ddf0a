/*
 * Callback that takes a report id and launches the view model's report selection in the given
 * scope without waiting for it.
 */
package com.brataren.app.ui

import com.brataren.app.ui.state.BrataRenAppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SelectReportAction(
    private val scope: CoroutineScope,
    private val viewModel: BrataRenAppViewModel,
) : (String) -> Unit {
    override fun invoke(reportId: String) {
        scope.launch {
            viewModel.selectReport(reportId)
        }
    }
}
