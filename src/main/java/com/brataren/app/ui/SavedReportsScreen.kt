/*
 * Renders the saved-reports screen as one scrolling lazy list. The list holds a header card with a
 * button that runs a new check, one tappable card per saved report, the selected report's detail,
 * the export history, the retention buttons and a privacy summary card. The screen keeps no report
 * data of its own: every value arrives as a parameter and every report action goes back out
 * through a callback, so the caller owns the report list, the selection, the retention choice and
 * the export state. The only local state is whether the delete confirmation dialog is open.
 * SavedReportsScreen creates that flag and hands the same MutableState to savedReportItems, so the
 * list content and the dialog share it.
 */
package com.brataren.app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.domain.model.ReportSummary
import com.brataren.app.ui.assets.BrataRenAsset
import com.brataren.app.ui.assets.BrataRenAssetBadge
import com.brataren.app.ui.assets.BrataRenAssets
import com.brataren.app.ui.settings.FindingSettingsActionUiState
import com.brataren.app.ui.state.ReportExportArtifact
import com.brataren.app.ui.state.ReportExportFormat
import com.brataren.app.ui.state.ReportRetentionPeriod
import com.brataren.app.ui.state.SavedReportExportEvent
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii
import com.brataren.app.ui.theme.BrataRenSpacing

/**
 * Stateless apart from the dialog flag. actionStateForFinding and onFindingAction have defaults,
 * so callers that show no finding actions can omit them, while the other callbacks must be
 * supplied.
 */
@Composable
fun SavedReportsScreen(
    report: ReportDetail?,
    savedReports: List<ReportSummary>,
    exportHistory: List<SavedReportExportEvent>,
    retentionPeriod: ReportRetentionPeriod,
    exportArtifact: ReportExportArtifact?,
    statusMessage: String?,
    onGenerate: () -> Unit,
    onSelectReport: (String) -> Unit,
    onDeleteReport: () -> Unit,
    onRecordExport: () -> Unit,
    onRetention: (ReportRetentionPeriod) -> Unit,
    modifier: Modifier = Modifier,
    actionStateForFinding: (ReportFinding) -> FindingSettingsActionUiState = { emptyFindingActionState() },
    onFindingAction: (ReportFinding) -> Unit = {},
) {
    // Plain remember keeps the flag across recompositions but not when the composition itself is
    // recreated, so an open dialog starts closed again after that.
    val deleteConfirmationState = remember { mutableStateOf(false) }
    // The delegate reads and writes the same state object that is passed down at the
    // savedReportItems call. A write from either place therefore recomposes the dialog check
    // below.
    var deleteConfirmationOpen by deleteConfirmationState

    // AlertDialog shows in its own dialog window, so declaring it before the Surface does not
    // change the list layout.
    if (deleteConfirmationOpen) {
        // Confirm clears the flag first and then calls onDeleteReport. An outside tap, back press
        // or Cancel only clear the flag, so deletion happens only through the tagged confirm
        // button.
        AlertDialog(
            onDismissRequest = { deleteConfirmationOpen = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        deleteConfirmationOpen = false
                        onDeleteReport()
                    },
                    modifier = Modifier.testTag("confirm-delete-report"),
                ) {
                    confirmDeleteLabel()
                }
            },
            dismissButton = {
                TextButton(onClick = { deleteConfirmationOpen = false }) {
                    cancelLabel()
                }
            },
            title = { deleteConfirmationTitle() },
            text = { deleteConfirmationText() },
        )
    }

    // The caller's modifier comes first, and the screen test tag is appended to it rather than
    // replacing it.
    Surface(
        modifier = modifier.testTag("saved-reports-screen"),
        color = MaterialTheme.colorScheme.background,
    ) {
        LazyColumn(
            contentPadding = PaddingValues(
                horizontal = BrataRenSpacing.ScreenHorizontal,
                vertical = BrataRenSpacing.ScreenVertical,
            ),
            verticalArrangement = Arrangement.spacedBy(BrataRenSpacing.CardGap),
        ) {
            // All list content is built by this LazyListScope extension. deleteConfirmationState
            // is passed as the MutableState object, not its current Boolean, so code in the detail
            // item gets a handle that can open the dialog above.
            savedReportItems(
                savedReports = savedReports,
                exportHistory = exportHistory,
                statusMessage = statusMessage,
                onGenerate = onGenerate,
                onSelectReport = onSelectReport,
                report = report,
                actionStateForFinding = actionStateForFinding,
                onFindingAction = onFindingAction,
                onRecordExport = onRecordExport,
                deleteConfirmationOpen = deleteConfirmationState,
                retentionPeriod = retentionPeriod,
                onRetention = onRetention,
                exportArtifact = exportArtifact,
            )
        }
    }
}

/**
 * The empty-list hint shows only when hasSavedReports is false. statusMessage, when non-null,
 * shows in orange whether or not reports exist. The button always forwards to onGenerate.
 */
@Composable
private fun savedReportsHeaderCard(
    hasSavedReports: Boolean,
    statusMessage: String?,
    onGenerate: () -> Unit,
) {
    sectionCard(asset = BrataRenAssets.LocalArchive, title = "Saved reports") {
        Text(
            "Reports stay on this phone. Exports are cleaned up before sharing.",
            color = BrataRenPalette.Muted,
        )
        if (!hasSavedReports) {
            Text(
                "No saved reports yet. Run a check to save one here.",
                color = BrataRenPalette.Muted,
            )
        }
        statusMessage?.let {
            Text(it, color = BrataRenPalette.BurntOrange)
        }
        Button(onClick = onGenerate, modifier = Modifier.fillMaxWidth()) {
            generateReportLabel()
        }
    }
}

/**
 * Shared frame for the section cards: a 42dp badge and a bold title in a row, then the caller's
 * content. The title takes weight 1f, so a long title wraps beside the badge instead of pushing it
 * out. content runs in the Column's scope, so the caller's children get the card padding and 10dp
 * spacing.
 */
@Composable
internal fun sectionCard(
    asset: BrataRenAsset,
    title: String,
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(BrataRenRadii.Card),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, BrataRenPalette.SoftBorder),
    ) {
        Column(
            modifier = Modifier.padding(BrataRenSpacing.CardPadding),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                BrataRenAssetBadge(
                    asset = asset,
                    size = 42.dp,
                )
                Text(
                    title,
                    modifier = Modifier.weight(1f),
                    color = BrataRenPalette.Ink,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge,
                )
            }
            content()
        }
    }
}

/**
 * Read-only summary with no callbacks. It always shows three rows, and the text of the second and
 * third rows is picked from the two flags the list computes.
 */
@Composable
private fun privacyControlCenterCard(
    retentionPeriod: ReportRetentionPeriod,
    hasSelectedReport: Boolean,
    hasExportHistory: Boolean,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("privacy-control-center"),
        shape = RoundedCornerShape(BrataRenRadii.Card),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, BrataRenPalette.SoftBorder),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                BrataRenAssetBadge(
                    asset = BrataRenAssets.PrivacyControl,
                    size = 42.dp,
                )
                Text(
                    "How saved reports are protected",
                    modifier = Modifier.weight(1f),
                    color = BrataRenPalette.Ink,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // The retention label comes from the private label extension below, so the text
            // matches the retention buttons, for example "Current choice: 90 days." for DAYS_90.
            controlCenterRow(
                "Report retention",
                "Current choice: ${retentionPeriod.label}. Shorter times keep less sensitive information.",
            )
            controlCenterRow(
                "Clean exports",
                if (hasExportHistory) {
                    "An export was created for this report."
                } else {
                    "Create a cleaned-up JSON summary when you need to share."
                },
            )
            controlCenterRow(
                "Delete reports",
                if (hasSelectedReport) {
                    "Deletes the selected report and findings from this phone."
                } else {
                    "Select a report before deleting."
                },
            )
        }
    }
}

/**
 * background is applied before padding in the modifier chain, so the tinted rounded shape covers
 * the 12dp padding and the text sits inside it.
 */
@Composable
private fun controlCenterRow(
    title: String,
    detail: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = BrataRenPalette.OrangeMist,
                shape = RoundedCornerShape(BrataRenRadii.Control),
            )
            .padding(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            title,
            color = BrataRenPalette.Ink,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(detail, color = BrataRenPalette.Muted, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Takes a non-null ReportDetail and has no callbacks. It only displays the report; the export and
 * delete actions live elsewhere.
 */
@Composable
internal fun savedReportManagementCard(
    report: ReportDetail,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier
            .fillMaxWidth()
            .testTag("saved-report-management"),
        shape = RoundedCornerShape(BrataRenRadii.Card),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        border = BorderStroke(1.dp, BrataRenPalette.SoftBorder),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                BrataRenAssetBadge(
                    asset = BrataRenAssets.ReportRibbon,
                    size = 40.dp,
                )
                Text(
                    "Selected saved report",
                    modifier = Modifier.weight(1f),
                    color = BrataRenPalette.Ink,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            Text(
                report.title,
                color = BrataRenPalette.Ink,
                fontWeight = FontWeight.SemiBold,
            )
            // A null summary and a blank one such as "  " are both skipped, so no empty text line
            // is laid out.
            report.summary?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = BrataRenPalette.Muted)
            }
            // For findingCount 3 this reads "3 findings saved locally", and for 1 it reads "1
            // finding saved locally".
            Text(
                "${report.findingCount.getFindingCountLabel()} saved locally",
                color = BrataRenPalette.BurntOrange,
            )
            Text(
                "Export a cleaned-up copy or delete this report from the phone.",
                color = BrataRenPalette.Muted,
            )
        }
    }
}

/**
 * This when is used as an expression over the enum, so it must cover every constant. Adding a
 * retention period fails to compile until a label is added here.
 */
private val ReportRetentionPeriod.label: String
    get() = when (this) {
        ReportRetentionPeriod.DAYS_30 -> "30 days"
        ReportRetentionPeriod.DAYS_90 -> "90 days"
        ReportRetentionPeriod.ONE_YEAR -> "1 year"
        ReportRetentionPeriod.MANUAL -> "Manual"
    }

/**
 * Singular only for exactly 1: 1 gives "1 finding", while 0 gives "0 findings" and 2 gives "2
 * findings".
 */
internal fun Int.getFindingCountLabel(): String =
    "$this ${if (this == 1) "finding" else "findings"}"

/**
 * Exhaustive over ReportExportFormat like label above, so a new format needs an entry here before
 * this file compiles.
 */
private val ReportExportFormat.displayLabel: String
    get() = when (this) {
        ReportExportFormat.PDF_SUMMARY -> "PDF summary"
        ReportExportFormat.JSON_SUMMARY -> "JSON summary"
    }

/**
 * The list items below the screen header: the saved reports (a tap opens one), the selected
 * report's detail, the export history, the retention choice and the privacy control center.
 */
private fun LazyListScope.savedReportItems(
    savedReports: List<ReportSummary>,
    exportHistory: List<SavedReportExportEvent>,
    statusMessage: String?,
    onGenerate: () -> Unit,
    onSelectReport: (String) -> Unit,
    report: ReportDetail?,
    actionStateForFinding: (ReportFinding) -> FindingSettingsActionUiState,
    onFindingAction: (ReportFinding) -> Unit,
    onRecordExport: () -> Unit,
    deleteConfirmationOpen: MutableState<Boolean>,
    retentionPeriod: ReportRetentionPeriod,
    onRetention: (ReportRetentionPeriod) -> Unit,
    exportArtifact: ReportExportArtifact?,
) {
    // The header card is always the first item. It receives only whether the list is empty, not
    // the reports themselves.
    item {
        savedReportsHeaderCard(
            hasSavedReports = savedReports.isNotEmpty(),
            statusMessage = statusMessage,
            onGenerate = onGenerate,
        )
    }
    // Keying by id keeps each card's item state attached to its report when the list changes. Lazy
    // lists reject duplicate keys, so two summaries with the same id would fail at runtime. A tap
    // passes that id to onSelectReport.
    items(savedReports, key = { it.id }) { savedReport ->
        Card(
            onClick = { onSelectReport(savedReport.id) },
            modifier = Modifier
                .fillMaxWidth()
                .testTag("saved-report-${savedReport.id}"),
            shape = RoundedCornerShape(BrataRenRadii.Card),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface,
            ),
            border = BorderStroke(1.dp, BrataRenPalette.SoftBorder),
        ) {
            Box(modifier = Modifier.padding(BrataRenSpacing.CardPadding)) {
                // The row content is built from the summary and invoked at once inside the padded
                // Box, so the card supplies the frame, click and tag, and the row supplies the
                // inside.
                SavedReportRowContent(savedReport)()
            }
        }
    }
    item {
        // This item is added even when report is null. with makes the detail item the receiver, so
        // invoke() runs its content with the finding callbacks, the export callback and the shared
        // dialog flag.
        with(SavedReportDetailItem(report, actionStateForFinding, onFindingAction, onRecordExport, deleteConfirmationOpen)) {
            invoke()
        }
    }
    item {
        sectionCard(asset = BrataRenAssets.ExportHistory, title = "Export history") {
            // The placeholder shows only for an empty history. Otherwise each event adds one line;
            // a PDF_SUMMARY event with 2 findings reads "PDF summary: 2 findings".
            if (exportHistory.isEmpty()) {
                Text("No exports for this report yet.", color = BrataRenPalette.Muted)
            }
            exportHistory.forEach { event ->
                Text(
                    "${event.format.displayLabel}: ${event.findingCount.getFindingCountLabel()}",
                    color = BrataRenPalette.Ink,
                )
            }
            // The latest artifact is shown whenever it is non-null, independent of the history
            // list. It can therefore appear under the empty-history placeholder.
            exportArtifact?.let {
                Text("Latest export: ${it.fileName}", color = BrataRenPalette.Muted)
            }
        }
    }
    item {
        sectionCard(asset = BrataRenAssets.RetentionClock, title = "Report retention") {
            // Each pair maps a period to a no-argument click handler built from onRetention. The
            // list order fixes the button order, and each test tag uses the enum name, for example
            // "retention-ONE_YEAR".
            listOf<Pair<ReportRetentionPeriod, () -> Unit>>(
                ReportRetentionPeriod.DAYS_30 to Retention30DaysAction(onRetention),
                ReportRetentionPeriod.DAYS_90 to Retention90DaysAction(onRetention),
                ReportRetentionPeriod.ONE_YEAR to { onRetention(ReportRetentionPeriod.ONE_YEAR) },
                ReportRetentionPeriod.MANUAL to RetentionManualAction(onRetention),
            ).forEach { (period, onClick) ->
                val modifier = Modifier.fillMaxWidth().testTag("retention-${period.name}")
                // Only the current choice gets a filled Button and the rest are outlined. With
                // retentionPeriod DAYS_90, the "90 days" button is filled, yet tapping it still
                // calls its handler.
                if (period == retentionPeriod) {
                    Button(onClick = onClick, modifier = modifier) { Text(period.label) }
                } else {
                    OutlinedButton(onClick = onClick, modifier = modifier) { Text(period.label) }
                }
            }
        }
    }
    // Both flags are derived here: a selected report means report is non-null, and export history
    // means a non-empty exportHistory list.
    item {
        privacyControlCenterCard(
            retentionPeriod = retentionPeriod,
            hasSelectedReport = report != null,
            hasExportHistory = exportHistory.isNotEmpty(),
        )
    }
}

/**
 * Fixed text for the dialog's confirm slot. It sits inside the tagged TextButton, which also
 * performs the delete.
 */
@Composable
private fun confirmDeleteLabel() {
    Text("Delete")
}

@Composable
private fun cancelLabel() {
    Text("Cancel")
}

@Composable
private fun deleteConfirmationTitle() {
    Text("Delete this report?")
}

@Composable
private fun deleteConfirmationText() {
    // Body text of the delete dialog, shown above the Delete and Cancel buttons.
    Text("The selected report and its findings are removed from this phone.")
}

@Composable
private fun generateReportLabel() {
    // Label for the header card's full-width button, which calls onGenerate.
    Text("Run a new check")
}
