/*
 * Shows one saved report as a row: a 34dp badge, then a column with the bold title above a label
 * built from its finding count.
 */
package com.brataren.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brataren.app.domain.model.ReportSummary
import com.brataren.app.ui.assets.BrataRenAssetBadge
import com.brataren.app.ui.assets.BrataRenAssets

internal class SavedReportRowContent(private val savedReport: ReportSummary) {

    @Composable
    public operator fun invoke() {
        // Top alignment keeps the badge level with the title when the text wraps; 10dp separates
        // badge and column.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            BrataRenAssetBadge(
                asset = BrataRenAssets.SavedReport,
                size = 34.dp
            )
            // weight(1f) hands the column the width left after badge and spacing, so text wraps
            // rather than crowding the badge.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                androidx.compose.material3.Text(text = savedReport.title, fontWeight = FontWeight.Bold)
                androidx.compose.material3.Text(text = savedReport.findingCount.getFindingCountLabel())
            }
        }
    }
}
