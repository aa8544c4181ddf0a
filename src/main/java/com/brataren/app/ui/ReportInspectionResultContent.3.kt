package com.brataren.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brataren.app.domain.model.FindingVisibility
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii

private val ResultInk = BrataRenPalette.Ink
private val ResultMuted = BrataRenPalette.Muted
private val ResultMist = BrataRenPalette.OrangeMist
private val ResultCard = Color.White
private val ResultAccent = BrataRenPalette.BurntOrange

@Composable
private fun SummaryCard(report: ReportDetail) {
    Card(
        shape = RoundedCornerShape(BrataRenRadii.card),
        colors = CardDefaults.cardColors(containerColor = ResultCard),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = report.title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = ResultInk
            )
            // A null or blank summary drops both the text and its 8dp spacer, leaving only the
            // 10dp gap under the title.
            report.summary?.takeIf { it.isNotBlank() }?.let { summary ->
                Spacer(Modifier.height(8.dp))
                Text(
                    text = summary,
                    color = ResultMuted
                )
            }
            Spacer(Modifier.height(10.dp))
            
            // The headline uses report.findingCount rather than counting report.findings, so it
            // need not match the two counts derived from the list below.
            val resultLabel = getResultCountLabel(report.findingCount)
            Text(
                text = "$resultLabel to review",
                color = ResultAccent,
                fontWeight = FontWeight.SemiBold
            )
            
            // Secondary breakdown showing what else was checked and its status
            val checkedAndNormalCount = report.findings.count { it.visibility == FindingVisibility.INFO || it.visibility == FindingVisibility.SUPPRESSED_BENIGN }
            // Findings with any other visibility fall into neither count.
            val reviewedCount = report.findings.count { it.visibility == FindingVisibility.USER_REVIEWED }
            // The breakdown line shows whenever either count is non-zero. With no
            // checked-and-normal findings but two reviewed ones, it still begins with the
            // zero-count label, then " · ", then the label for 2 and "previously reviewed".
            if (checkedAndNormalCount > 0 || reviewedCount > 0) {
                Spacer(Modifier.height(4.dp))
                val normalStr = getResultCountLabel(checkedAndNormalCount)
                // The " · " separator lives inside the suffix, so an empty suffix leaves no
                // dangling separator.
                val reviewedStr = if (reviewedCount > 0) " · ${getResultCountLabel(reviewedCount)} previously reviewed" else ""
                Text(
                    text = "$normalStr checked and normal$reviewedStr",
                    style = MaterialTheme.typography.bodySmall,
                    color = ResultMuted
                )
            }
        }
    }
}

@Composable
private fun EvidenceBoundaryStrip() {
    // UI tests find this card by its test tag, so renaming the tag breaks those lookups.
    Card(
        modifier = Modifier.fillMaxWidth().testTag("evidence-boundary-strip"),
        shape = RoundedCornerShape(BrataRenRadii.card),
        colors = CardDefaults.cardColors(containerColor = ResultMist),
    ) {
        Text(
            text = "Evidence in this screen includes only files and code written to disk. Unexpected outgoing traffic can only be checked with a consented DNS proxy, by routing traffic through the decoy-device VPN, or with an external network sniffer — Android has no per-app background connection log.",
            modifier = Modifier.padding(12.dp),
            color = ResultMuted
        )
    }
}
