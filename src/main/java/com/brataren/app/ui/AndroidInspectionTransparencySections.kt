/*
 * Shows the user two cards: one on what the Android inspection looked at, and one on what the
 * phone cannot reveal to it. The public composable stacks two calls to the private
 * TransparencySection, each with a fixed title, a badge asset, a list of item strings and a test
 * tag. TransparencySection draws one card with a header row made of the badge and a bold title,
 * then one muted line for each item. The colors come from the three file-level palette aliases.
 */
package com.brataren.app.ui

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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brataren.app.ui.assets.BrataRenAsset
import com.brataren.app.ui.assets.BrataRenAssets
import com.brataren.app.ui.assets.BrataRenAssetBadge
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii

/**
 * These three aliases set the color of every section title, item line and card background, so
 * changing them restyles both cards together.
 */
private val TransparencyInk = BrataRenPalette.Ink
private val TransparencyMuted = BrataRenPalette.Muted
private val TransparencyCard = BrataRenPalette.Surface

@Composable
fun AndroidInspectionTransparencySections(
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied first and fillMaxWidth is chained after it, so a width the
    // caller sets can still limit the column.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Each card's testTag is passed in through the modifier parameter and lands on the Card
        // itself, which lets UI tests find each section by its tag.
        TransparencySection(
            title = "What was checked",
            asset = BrataRenAssets.PermissionGrid,
            items = listOf(
                "Apps Android lets BrataRen review.",
                "Permissions and phone settings Android allows BrataRen to check.",
                "Findings saved for this report.",
            ),
            modifier = Modifier.testTag("android-inspection-what-was-checked"),
        )
        TransparencySection(
            title = "What Android does not expose",
            asset = BrataRenAssets.CalmBoundary,
            items = listOf(
                "Private account sharing and cloud access are not fully visible to phone apps.",
                "Data sharing on company servers is not visible from this phone.",
                "Some app behavior depends on live activity or outside services.",
                "Account sharing and location sharing still need your review.",
            ),
            modifier = Modifier.testTag("android-inspection-what-android-does-not-expose"),
        )
    }
}

@Composable
private fun TransparencySection(
    title: String,
    asset: BrataRenAsset,
    items: List<String>,
    modifier: Modifier = Modifier,
) {
    // An empty items list still draws a card that holds only the header row.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(BrataRenRadii.Card),
        colors = CardDefaults.cardColors(containerColor = TransparencyCard),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The badge always has a fixed 38dp size, and the row centers the title vertically
                // against it.
                BrataRenAssetBadge(
                    asset = asset,
                    size = 38.dp,
                )
                Text(
                    title,
                    color = TransparencyInk,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                )
            }
            // Items appear in list order with no bullets, and the column's 8dp spacing also
            // separates the header row from the first item.
            items.forEach { item ->
                Text(
                    item,
                    color = TransparencyMuted,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
