/*
 * Builds the body of a card that tells the user what this Android phone check can and cannot see.
 * It is stored as a composable lambda with a ColumnScope receiver, so it can only be invoked from
 * inside a column's scope. A header row pairs a badge, title and summary on the left with a status
 * label on the right. Three labelled rows follow, each stating one limit and each carrying its own
 * test tag.
 */
package com.brataren.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brataren.app.ui.assets.BrataRenAssetBadge
import com.brataren.app.ui.assets.BrataRenAssets

internal val AndroidInspectionLimitationsCardContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // SpaceBetween pins StatusLabel to the right edge. The weighted inner row then takes
        // whatever width remains, so a long summary wraps rather than pushing the label off the
        // card.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                BrataRenAssetBadge(
                    asset = BrataRenAssets.ReviewMarker,
                    size = 42.dp,
                )
                // Within the inner row, weight(1f) gives the text column the width left after the
                // 42dp badge and the 12dp gap. That makes the title and summary wrap beside the
                // badge instead of overflowing.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "Android visibility limits",
                        style = MaterialTheme.typography.titleMedium,
                        color = CalloutInk,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "Checked apps, permissions, location-access combinations, accessibility services, device admin apps, notification access, and VPN signals Android allows.",
                        style = MaterialTheme.typography.bodyMedium,
                        color = CalloutMuted,
                    )
                }
            }
            StatusLabel("Review")
        }
        // testTag exposes each row to Compose UI tests under a distinct string, so every row can
        // be found on its own by that tag.
        LimitationRow(
            label = "Limited by Android",
            body = "Android limits what any app can see, so this is a focused phone check, not a full investigation.",
            modifier = Modifier.testTag("android-inspection-limited-visibility"),
        )
        LimitationRow(
            label = "Not a guarantee",
            body = "If BrataRen cannot see a signal, that does not prove monitoring, sharing, or account access is absent.",
            modifier = Modifier.testTag("android-inspection-missing-signal"),
        )
        LimitationRow(
            label = "Check directly",
            body = "For accounts, family plans, location sharing, cloud access, and app-private content, check Android and account settings directly.",
            modifier = Modifier.testTag("android-inspection-manual-review"),
        )
    }
}
