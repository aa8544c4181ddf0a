package com.brataren.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.ui.settings.FindingSettingsActionUiState
import com.brataren.app.ui.theme.BrataRenPalette

internal val ResultInk = BrataRenPalette.Ink

private val ResultMuted = BrataRenPalette.Muted

@Composable
internal fun BoundaryItem(title: String, body: String) {
    Column {
        Text(title, fontWeight = FontWeight.Bold, color = ResultInk, style = MaterialTheme.typography.bodyMedium)
        Text(body, color = ResultMuted, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun FindingsByCategory(
    findings: List<ReportFinding>,
    actionStateForFinding: (ReportFinding) -> FindingSettingsActionUiState,
    onFindingAction: (ReportFinding) -> Unit,
    onMarkFindingReviewed: (ReportFinding) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.testTag("findings-by-category")) {
        Text("Scan results", fontWeight = FontWeight.Bold, color = ResultInk, style = MaterialTheme.typography.titleMedium)
        // Findings not shown in the main list are summarized separately below.
        val visibleFindings = findings.filter { it.isMainVisible() }
        // Together with visibleFindings this splits the input, so each finding appears in exactly
        // one of the two lists.
        val checkedNormalFindings = findings.filterNot { it.isMainVisible() }
        // This message still shows when every finding went to the summary, so the summary can
        // follow it.
        if (visibleFindings.isEmpty()) {
            Text(
                "No findings were detected in this scan. Still review account and location-sharing settings that Android cannot confirm.",
                color = ResultMuted,
            )
        } else {
            // Groups follow the enum declaration order of resultGroup; within a group, higher
            // riskLevel.priority comes first and equal priorities fall back to title order.
            // groupBy keeps this order inside each group, and toSortedMap puts the sections back
            // in ordinal order.
            visibleFindings.sortedWith(
                compareBy<ReportFinding> { it.resultGroup.ordinal }
                    .thenByDescending { it.riskLevel.priority }
                    .thenBy { it.title },
            ).groupBy { it.resultGroup }.toSortedMap(compareBy { it.ordinal }).forEach { (resultGroup, groupFindings) ->
                ResultGroupSection(
                    resultGroup = resultGroup,
                    findings = groupFindings,
                    actionStateForFinding = actionStateForFinding,
                    onFindingAction = onFindingAction,
                    onMarkFindingReviewed = onMarkFindingReviewed,
                )
            }
        }
        // The summary is left out entirely when every finding is main-visible.
        if (checkedNormalFindings.isNotEmpty()) {
            CheckedNormalSummary(
                findings = checkedNormalFindings,
            )
        }
    }
}
