/*
 * Exports the selected report and hands the result to a share launcher, then records in the view
 * model whether the share opened or failed.
 */
package com.brataren.app.ui

import com.brataren.app.ui.state.BrataRenAppViewModel
import com.brataren.app.ui.state.ReportExportArtifact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ExportAndShareAction(
    private val scope: CoroutineScope,
    private val viewModel: BrataRenAppViewModel,
    private val launchShare: (ReportExportArtifact) -> Boolean,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // A null artifact skips sharing and records neither outcome.
            viewModel.exportSelectedReport()?.let { artifact ->
                if (launchShare(artifact)) {
                    viewModel.markExportShareOpened()
                } else {
                    viewModel.markExportShareFailed()
                }
            }
        }
    }
}
