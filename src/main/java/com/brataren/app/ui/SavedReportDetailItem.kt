/*
 * Renders the detail section for one saved report inside a lazy list. An instance captures the
 * report and its callbacks, and its invoke extension on LazyItemScope emits the UI. With a report,
 * the management card, the inspection results and two full-width buttons follow in that order.
 * Finding state and finding actions pass straight through to the inspection content.
 */
package com.brataren.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.ui.assets.BrataRenAssets
import com.brataren.app.ui.settings.FindingSettingsActionUiState

internal class SavedReportDetailItem(
    private val report: ReportDetail?,
    private val actionStateForFinding: (ReportFinding) -> FindingSettingsActionUiState,
    private val onFindingAction: (ReportFinding) -> Unit,
    private val onRecordExport: () -> Unit,
    private val deleteConfirmationOpen: MutableState<Boolean>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // A null report still yields a titled card with empty content.
        if (report == null) {
            sectionCard(asset = BrataRenAssets.ReviewMarker, title = "Selected report") {}
        } else {
            savedReportManagementCard(report = report)
            ReportInspectionResultContent(
                report = report,
                actionStateForFinding = actionStateForFinding,
                onFindingAction = onFindingAction,
            )
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Button(onClick = onRecordExport, modifier = Modifier.fillMaxWidth().testTag("record-export")) {
                    Text("Export and share")
                }
                // remember with no keys keeps the first bound reference, so onClick stays the same
                // lambda across recompositions.
                val openDeleteConfirmation: () -> Unit = remember { OpenDeleteConfirmation(deleteConfirmationOpen)::invoke }
                OutlinedButton(onClick = openDeleteConfirmation, modifier = Modifier.fillMaxWidth().testTag("delete-report")) {
                    Text("Delete report")
                }
            }
        }
    }

}
