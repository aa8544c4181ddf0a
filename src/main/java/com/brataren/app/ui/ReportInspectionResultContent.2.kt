package com.brataren.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.ui.assets.BrataRenAssetBadge
import com.brataren.app.ui.assets.BrataRenAssets
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii

private val ResultInk = BrataRenPalette.ink

// Score card on the inspection result screen: accessibility text,
// the trust score meter and a short caption.

@Composable
private fun ScoreCard(report: ReportDetail) {
    // Out-of-range scores are clamped so the spoken text and the meter never show a value beyond 0
    // to 100; for example, 120 becomes 100 and -5 becomes 0. A null score stays null and means the
    // pending state.
    val score = report.trustScore?.coerceIn(0, 100)
    val accessibilityLabel = if (score == null) {
        "Phone Trust Score pending. Privacy score, not proof of monitoring."
    } else {
        "Phone Trust Score $score out of 100. Scan complete. Privacy score, not proof of monitoring."
    }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("inspection-score-card")
            .semantics {
                // This sets one spoken summary for the whole card. It comes from the same clamped
                // score as the meter, so what is read aloud and what is shown agree.
                contentDescription = accessibilityLabel
            },
        colors = CardDefaults.cardColors(containerColor = ResultInk),
        shape = RoundedCornerShape(BrataRenRadii.card),
    ) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BrataRenAssetBadge(asset = BrataRenAssets.dashboardShield, size = 40.dp)
            Text("Phone Trust Score", color = BrataRenPalette.orangeTint, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(12.dp))
        SegmentedScoreMeter(
            score = score,
            modifier = Modifier.testTag("inspection-score-meter"),
            label = if (score == null) "Pending" else "Scan complete",
            onDark = true,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            "Scores are a guide, not proof that monitoring is happening.",
            color = Color.White.copy(alpha = 0.78f),
        )
    }
    }
}
