package com.brataren.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.ui.settings.FindingSettingsActionUiState
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii

private val ResultInk = BrataRenPalette.ink
private val ResultMuted = BrataRenPalette.muted
private val ResultMist = BrataRenPalette.orangeMist

@Composable
private fun FindingItemRow(
    finding: ReportFinding,
    actionState: FindingSettingsActionUiState,
    onFindingAction: (ReportFinding) -> Unit,
    onMarkFindingReviewed: (ReportFinding) -> Unit,
) {
    // The whole card is clickable only while the action is enabled; otherwise a bare Modifier
    // leaves it inert, and the action button below is shown disabled rather than hidden.
    val findingModifier = if (actionState.isEnabled) {
        // Keyed on the callback and the finding so the click lambda stays the same across
        // recompositions and only changes when either of them does.
        val handleFindingAction = remember(onFindingAction, finding) {
            { onFindingAction(finding) }
        }
        Modifier.clickable(onClick = handleFindingAction)
    } else {
        Modifier
    }

    // Test tags embed finding.id, so they stay distinct only if ids are unique within the list.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .then(findingModifier)
            .testTag("finding-item-${finding.id}"),
        shape = RoundedCornerShape(BrataRenRadii.card),
        colors = CardDefaults.cardColors(containerColor = ResultMist)
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(7.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    finding.title,
                    modifier = Modifier.weight(1f),
                    color = ResultInk,
                    fontWeight = FontWeight.SemiBold
                )
                // A non-blank status label takes the place of the risk label.
                finding.statusLabel?.takeIf { it.isNotBlank() }?.let { status ->
                    StatusLabel(status = status)
                } ?: RiskLabel(riskLevel = finding.riskLevel)
            }
            Text(finding.description, color = ResultMuted, style = MaterialTheme.typography.bodyMedium)
            // Null or blank optional fields are skipped entirely, so no empty line or bare prefix
            // is rendered.
            finding.evidence?.takeIf { it.isNotBlank() }?.let { evidence ->
                Text("Evidence: $evidence", color = ResultMuted, style = MaterialTheme.typography.bodySmall)
            }
            finding.sourceBoundary?.takeIf { it.isNotBlank() }?.let { sourceBoundary ->
                Text(sourceBoundary, color = ResultMuted, style = MaterialTheme.typography.bodySmall)
            }
            finding.recommendation?.takeIf { it.isNotBlank() }?.let { recommendation ->
                Text("Why it matters: $recommendation", color = ResultInk, style = MaterialTheme.typography.bodySmall)
            }
            val canOpenFindingAction = actionState.isEnabled
            // This duplicates the card click as a visible button, remembered with the same keys so
            // both paths call onFindingAction with the same finding.
            val openFindingAction = remember(onFindingAction, finding) {
                { onFindingAction(finding) }
            }
            TextButton(
                onClick = openFindingAction,
                enabled = canOpenFindingAction,
                modifier = Modifier.testTag("finding-action-${finding.id}")
            ) {
                FindingActionContent(actionState = actionState)
            }
            // Both conditions are required: a finding that is actionable but has no affected
            // package gets no reviewed button.
            if (finding.isActionable() && finding.affectedPackageName != null) {
                val markFindingReviewed = remember(onMarkFindingReviewed, finding) {
                    { onMarkFindingReviewed(finding) }
                }
                TextButton(
                    onClick = markFindingReviewed,
                    modifier = Modifier.testTag("finding-reviewed-${finding.id}")
                ) {
                    ReviewedContent()
                }
            }
            // The reason is shown whenever it is non-null, independent of isEnabled.
            actionState.unavailableReason?.let { reason ->
                Text(reason, color = ResultMuted, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
