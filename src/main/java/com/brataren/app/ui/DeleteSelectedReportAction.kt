/*
 * Adapts the view model's deletion of the selected report into a plain callback that takes no
 * arguments.
 */
package com.brataren.app.ui

import com.brataren.app.ui.state.BrataRenAppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteSelectedReportAction(
    private val scope: CoroutineScope,
    private val viewModel: BrataRenAppViewModel,
) : () -> Unit {
    override fun invoke() {
        // The callback returns at once, and the deletion runs later inside the scope.
        scope.launch {
            viewModel.deleteSelectedReport()
        }
    }
}
