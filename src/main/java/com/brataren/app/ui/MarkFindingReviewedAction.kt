/*
 * Turns marking a finding reviewed into a callback that takes the finding, launches the view
 * model's update in the given scope and returns at once.
 */
package com.brataren.app.ui

import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.ui.state.BrataRenAppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MarkFindingReviewedAction(
    private val scope: CoroutineScope,
    private val viewModel: BrataRenAppViewModel,
) : (ReportFinding) -> Unit {
    override fun invoke(finding: ReportFinding) {
        scope.launch {
            viewModel.markFindingReviewed(finding)
        }
    }
}
