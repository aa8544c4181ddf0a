package com.brataren.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brataren.app.domain.model.ExposureResultGroup
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.ui.settings.FindingSettingsActionUiState
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii

private val ResultInk: Color = BrataRenPalette.Ink

private val ResultMuted: Color = BrataRenPalette.Muted

private val ResultCard: Color = Color.White

// Card for one result group: a header, a summary, then the findings grouped and sorted by category.
@Composable
private fun ResultGroupSection(
    resultGroup: ExposureResultGroup,
    findings: List<ReportFinding>,
    actionStateForFinding: (ReportFinding) -> FindingSettingsActionUiState,
    onFindingAction: (ReportFinding) -> Unit,
    onMarkFindingReviewed: (ReportFinding) -> Unit
) {
    // The test tag is the group's name in lower case, so renaming the group changes the tag that
    // tests look up.
    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .testTag("result-group-${resultGroup.name.lowercase()}"),
        shape = RoundedCornerShape(BrataRenRadii.card),
        colors = CardDefaults.cardColors(containerColor = ResultCard)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The count comes from the findings passed in, so it can read zero.
            Text(
                text = "${resultGroup.displayLabel} - ${getResultCountLabel(findings.size)}",
                fontWeight = FontWeight.Bold,
                color = ResultInk
            )
            Text(
                text = resultGroupSummary(resultGroup),
                style = MaterialTheme.typography.bodySmall,
                color = ResultMuted
            )
            // groupBy keeps each finding's input order inside its category, and toSortedMap then
            // orders the categories by the natural order of categoryKey. With no findings no
            // category headings are drawn, leaving only the header and summary.
            findings
                .groupBy { it.categoryKey }
                .toSortedMap(compareBy { it })
                .forEach { (categoryKey, categoryFindings) ->
                    Text(
                        text = categoryKey.toDisplayLabel(),
                        color = ResultInk,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The action state is looked up again for every finding each time this
                    // recomposes.
                    categoryFindings.forEach { finding ->
                        FindingItemRow(
                            finding = finding,
                            actionState = actionStateForFinding(finding),
                            onFindingAction = onFindingAction,
                            onMarkFindingReviewed = onMarkFindingReviewed
                        )
                    }
                }
        }
    }
}
