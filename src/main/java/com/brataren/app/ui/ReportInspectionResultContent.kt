package com.brataren.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.ui.assets.BrataRenAssetBadge
import com.brataren.app.ui.assets.BrataRenAssets
import com.brataren.app.ui.settings.FindingSettingsActionUiState
import com.brataren.app.ui.theme.BrataRenPalette

private val ResultInk = BrataRenPalette.ink
private val ResultMuted = BrataRenPalette.muted
private val ResultMist = BrataRenPalette.orangeMist
private val ResultCard = Color.White
private val ResultWarning = BrataRenPalette.warningTint
private val ResultReview = BrataRenPalette.reviewTint
private val ResultAccent = BrataRenPalette.burntOrange

/**
 * Renders a finished report as one column. The defaults show no settings action for any finding
 * and ignore action and mark-reviewed taps, so callers pass only what they handle.
 */
@Composable
fun ReportInspectionResultContent(
    report: ReportDetail,
    modifier: Modifier = Modifier,
    actionStateForFinding: (ReportFinding) -> FindingSettingsActionUiState = {
        FindingSettingsActionUiState.NO_SETTINGS_ACTION_AVAILABLE
    },
    onFindingAction: (ReportFinding) -> Unit = {},
    onMarkFindingReviewed: (ReportFinding) -> Unit = {}
) {
    // The testTag gives Compose UI tests a fixed handle on this column, and lookups must match the
    // string exactly. The 14.dp gap falls only between sections, not at the edges.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag("inspection-result-detail"),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            BrataRenAssetBadge(
                asset = BrataRenAssets.resultsSignal,
                size = 42.dp
            )
            Text(
                text = "Scan result",
                color = ResultInk,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
        }
        // Sections appear top to bottom in call order, so the limitation and evidence cards are
        // read before the findings.
        ScoreCard(report)
        SummaryCard(report)
        AndroidInspectionLimitationsCard()
        EvidenceBoundaryStrip()
        AndroidInspectionTransparencySections()
        FindingsByCategory(
            findings = report.findings,
            actionStateForFinding = actionStateForFinding,
            onFindingAction = onFindingAction,
            onMarkFindingReviewed = onMarkFindingReviewed
        )
        // Uses the same findings list as FindingsByCategory, so both sections reflect one report.
        RecommendedNextSteps(report.findings)
    }
}
