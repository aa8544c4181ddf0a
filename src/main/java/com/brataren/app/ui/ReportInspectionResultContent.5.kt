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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brataren.app.domain.model.FindingVisibility
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii

private val ResultInk = BrataRenPalette.ink
private val ResultMuted = BrataRenPalette.muted
/**
 * Fixed white rather than a theme colour, so the card looks the same under any MaterialTheme.
 */
private val ResultCard = androidx.compose.ui.graphics.Color.White

/**
 * The card is always shown, even when findings is empty and both counts are zero.
 */
@Composable
private fun CheckedNormalSummary(findings: List<ReportFinding>) {
    // INFO and SUPPRESSED_BENIGN are merged into one figure. Findings with any other visibility
    // fall into neither count, so the two numbers need not add up to findings.size.
    val expected = findings.count {
        it.visibility == FindingVisibility.INFO || it.visibility == FindingVisibility.SUPPRESSED_BENIGN
    }
    val reviewedNormal = findings.count { it.visibility == FindingVisibility.USER_REVIEWED }
    Card(
        modifier = Modifier.fillMaxWidth().testTag("checked-normal-summary"),
        shape = RoundedCornerShape(BrataRenRadii.card),
        colors = CardDefaults.cardColors(containerColor = ResultCard),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text("Checked but normal", fontWeight = FontWeight.Bold, color = ResultInk)
            Text(
                "${expected.resultCountLabel} matched expected app roles or were raw facts only. " +
                    "${reviewedNormal.resultCountLabel} were previously reviewed and unchanged.",
                style = MaterialTheme.typography.bodySmall,
                color = ResultMuted,
            )
        }
    }
}
