/*
 * Renders a privacy scan's results as one lazy list: a header card holding the scan button and
 * progress, an optional card once the scan stage is COMPLETE, an optional empty-state card when a
 * loaded report has no findings, and then one row per finding. All data arrives through
 * parameters. ScanProgressUiState drives the header's button, the progress or status text and the
 * completion card. ReportDetail drives the button label, the empty card and the finding rows.
 * Per-finding action state and the finding actions come from callbacks, and small private
 * extension properties turn state into display text for the cards.
 */
package com.brataren.app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.ui.assets.BrataRenAsset
import com.brataren.app.ui.assets.BrataRenAssetBadge
import com.brataren.app.ui.assets.BrataRenAssets
import com.brataren.app.ui.settings.FindingSettingsActionUiState
import com.brataren.app.ui.state.ScanProgressStage
import com.brataren.app.ui.state.ScanProgressUiState
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii
import com.brataren.app.ui.theme.BrataRenSpacing

/**
 * The report may be null before any scan has produced one; the screen still shows the header so a
 * first scan can be started. The three finding parameters default to no-op callbacks and to
 * defaultActionStateForFinding, so callers can omit them.
 */
@Composable
fun ScanResultsScreen(
    report: ReportDetail?,
    scanProgress: ScanProgressUiState,
    statusMessage: String?,
    onStartScan: () -> Unit,
    modifier: Modifier = Modifier,
    actionStateForFinding: (ReportFinding) -> FindingSettingsActionUiState = { finding -> defaultActionStateForFinding(finding) },
    onFindingAction: (ReportFinding) -> Unit = {},
    onMarkFindingReviewed: (ReportFinding) -> Unit = {},
) {
    // The test tag on the root lets UI tests find the screen as a whole.
    Surface(
        modifier = modifier.testTag("scan-results-screen"),
        color = MaterialTheme.colorScheme.background,
    ) {
        LazyColumn(
            contentPadding = PaddingValues(
                horizontal = BrataRenSpacing.ScreenHorizontal,
                vertical = BrataRenSpacing.ScreenVertical,
            ),
            verticalArrangement = Arrangement.spacedBy(BrataRenSpacing.CardGap),
        ) {
            // The header is the only unconditional item, so it always stays at the top of the list
            // whatever the report or scan state.
            item {
                ScanResultsHeaderCard(
                    report = report,
                    scanProgress = scanProgress,
                    statusMessage = statusMessage,
                    onStartScan = onStartScan,
                )
            }

            // This item exists only when the stage is COMPLETE, and it reuses the progress state's
            // status message as its body text.
            scanProgress.terminalState?.let { terminalState ->
                item {
                    ScanStateCard(
                        title = terminalState.label,
                        body = terminalState.message,
                        asset = BrataRenAssets.StaleBroom,
                    )
                }
            }

            // Shown only when a report exists and carries an empty state, which a report with no
            // findings has.
            report?.emptyState?.let { emptyState ->
                item { ScanStateCard(emptyState.title, emptyState.body, asset = BrataRenAssets.CalmBoundary) }
            }

            // A null report becomes an empty list through orEmpty, so no rows are added. Finding
            // ids serve as lazy-list keys, and Compose requires those keys to be unique within the
            // list. The action state is computed here for each finding and passed down to its row.
            items(report?.findings.orEmpty(), key = { it.id }) { finding ->
                FindingItemRow(
                    finding = finding,
                    actionState = actionStateForFinding(finding),
                    onFindingAction = onFindingAction,
                    onMarkFindingReviewed = onMarkFindingReviewed,
                )
            }
        }
    }
}

/**
 * The card's contents depend on isInProgress: a scan in progress shows the progress card and
 * disables the button, otherwise it shows the status message, if there is one.
 */
@Composable
private fun ScanResultsHeaderCard(
    report: ReportDetail?,
    scanProgress: ScanProgressUiState,
    statusMessage: String?,
    onStartScan: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(BrataRenRadii.Card),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, BrataRenPalette.SoftBorder),
    ) {
        Column(
            modifier = Modifier.padding(BrataRenSpacing.CardPadding),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                BrataRenAssetBadge(
                    asset = BrataRenAssets.ResultsSignal,
                    size = 44.dp,
                )
                // Weight 1f gives the title column all the row width left beside the 44 dp badge,
                // so long text wraps instead of pushing the badge out.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Results",
                        color = BrataRenPalette.Ink,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text = "Review what Android lets BrataRen check. Some account and location settings still need your review.",
                        color = BrataRenPalette.Muted,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // While a scan runs, the progress card shows its own status text, so this message is
            // hidden to avoid two competing messages.
            if (!scanProgress.isInProgress && statusMessage != null) {
                Text(statusMessage, color = BrataRenPalette.BurntOrange, style = MaterialTheme.typography.bodyMedium)
            }
            if (scanProgress.isInProgress) {
                ScanProgressCard(scanProgress = scanProgress)
            }
            // Disabling the button while isInProgress is true keeps this screen from starting a
            // second scan on top of a running one.
            Button(
                onClick = onStartScan,
                enabled = !scanProgress.isInProgress,
                modifier = Modifier.fillMaxWidth().testTag("run-current-scan"),
            ) {
                Text(scanButtonLabel(report))
            }
        }
    }
}

/**
 * The completion card and the empty-findings card share this layout and differ only in text and
 * badge asset.
 */
@Composable
private fun ScanStateCard(
    title: String,
    body: String,
    asset: BrataRenAsset,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(BrataRenRadii.Card),
        colors = CardDefaults.cardColors(containerColor = BrataRenPalette.OrangeMist),
        border = BorderStroke(1.dp, BrataRenPalette.SoftBorder),
    ) {
        Row(
            modifier = Modifier.padding(BrataRenSpacing.CardPadding),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            BrataRenAssetBadge(
                asset = asset,
                size = 44.dp,
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = BrataRenPalette.Ink, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(4.dp))
                Text(body, color = BrataRenPalette.Muted)
            }
        }
    }
}

/**
 * This card is placed only while the scan is in progress and reads every value it shows from the
 * same state object.
 */
@Composable
private fun ScanProgressCard(
    scanProgress: ScanProgressUiState,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth().testTag("scan-progress-card"),
        color = BrataRenPalette.SurfaceWarm,
        tonalElevation = 1.dp,
        shadowElevation = 1.dp,
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // The percentage is shown as the state holds it, with no rounding or clamping here.
            Text("${scanProgress.percentComplete}% complete", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(scanProgress.statusMessage, modifier = Modifier.padding(top = 4.dp), color = BrataRenPalette.Muted)
            // The target line appears only when a target is set. It is limited to one clipped
            // monospace line so that long target names cannot change the card's height.
            scanProgress.activeScanTarget?.let { target ->
                Text(
                    text = "Scanning $target",
                    modifier = Modifier.padding(top = 6.dp).testTag("scan-progress-target"),
                    color = BrataRenPalette.BurntOrange,
                    style = MaterialTheme.typography.labelSmall,
                    fontFamily = FontFamily.Monospace,
                    overflow = TextOverflow.Clip,
                    maxLines = 1,
                )
            }
            // The lambda form of progress lets the indicator read the fraction when it draws. For
            // example, 45 percent becomes 0.45.
            LinearProgressIndicator(
                progress = { scanProgressFraction(scanProgress) },
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                color = BrataRenPalette.BurntOrange,
                trackColor = BrataRenPalette.OrangeTint,
            )
        }
    }
}

/**
 * Holds display text for the completion card, with the label taken from a constant and the message
 * from the progress state.
 */
private data class ScanTerminalState(val label: String, val message: String)

/**
 * Holds the fixed title and body shown when a report has no findings.
 */
private data class FindingsEmptyState(val title: String, val body: String)

/**
 * COMPLETE is the only stage a scan ends in, so the card shows once a scan has finished.
 */
private val ScanProgressUiState.terminalState: ScanTerminalState?
    get() = if (stage == ScanProgressStage.COMPLETE) ScanTerminalState(label = "Scan complete", message = statusMessage) else null

/**
 * This is non-null only for an existing report whose findings list is empty, which is what makes
 * the screen's empty-state item conditional.
 */
private val ReportDetail.emptyState: FindingsEmptyState?
    get() = if (findings.isEmpty()) {
        FindingsEmptyState(
            title = "No findings",
            body = "No findings were detected in this scan. Still review account and location-sharing settings that Android cannot confirm.",
        )
    } else {
        null
    }

/**
 * The label depends only on whether a report exists, not on its findings. A report with zero
 * findings still reads "Run privacy check again".
 */
private fun scanButtonLabel(report: ReportDetail?): String =
    if (report == null) "Start privacy check" else "Run privacy check again"

/**
 * Dividing by the Float literal 100f keeps the division from being integer division. For example,
 * 37 gives 0.37 rather than 0.
 */
private fun scanProgressFraction(scanProgress: ScanProgressUiState): Float =
    scanProgress.percentComplete / 100f
