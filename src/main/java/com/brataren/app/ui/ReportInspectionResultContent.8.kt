package com.brataren.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii

// This part of the report result screen holds the colour values used by the
// result content and the recommended next steps section built from the findings.
private val ResultInk = BrataRenPalette.ink
private val ResultMuted = BrataRenPalette.muted
private val ResultMist = BrataRenPalette.orangeMist

@Composable
private fun RecommendedNextSteps(findings: List<ReportFinding>) {
    // Null or blank recommendations are dropped, and repeats keep only their first position, so
    // findings giving "Rotate key", null, " ", "Rotate key", "Revoke access" yield two steps in
    // that order.
    val recommendations = findings.mapNotNull { finding -> finding.recommendation?.takeIf(String::isNotBlank) }.distinct()
    // With no usable recommendation the section emits nothing, so the "recommended-next-steps" tag
    // is absent.
    if (recommendations.isEmpty()) return
    Card(
        modifier = Modifier.fillMaxWidth().testTag("recommended-next-steps"),
        shape = RoundedCornerShape(BrataRenRadii.card),
        colors = CardDefaults.cardColors(containerColor = ResultMist),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Next steps", color = ResultInk, fontWeight = FontWeight.Bold)
            // Numbering starts at 1 and follows the deduplicated order.
            recommendations.forEachIndexed { index, recommendation ->
                Text("${index + 1}. $recommendation", color = ResultMuted)
            }
        }
    }
}
