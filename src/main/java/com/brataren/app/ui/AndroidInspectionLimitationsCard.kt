/*
 * Renders a card that tells the user what the Android scan checked, what still needs their own
 * review and what the phone cannot see. A title sits above seven rows, and each row pairs a fixed
 * status label with a sentence from AndroidInspectionTransparencyCopy. LimitationRow draws each
 * pair as a tinted chip above muted body text. All colors are fixed aliases of BrataRenPalette
 * values, so the card's look changes only through the palette.
 */
package com.brataren.app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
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
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii
import com.brataren.app.ui.theme.BrataRenSpacing

/**
 * These aliases resolve once at file level; CalloutInk and CalloutMuted are internal so other code
 * in the module can match the card's text colors, while the label and background colors stay
 * private here.
 */
private val CalloutBackground = BrataRenPalette.OrangeMist
private val CalloutBorder = BrataRenPalette.SoftBorder
internal val CalloutInk = BrataRenPalette.Ink
internal val CalloutMuted = BrataRenPalette.Muted
private val LabelBackground = BrataRenPalette.ReviewTint
private val LabelInk = BrataRenPalette.Review

@Composable
fun AndroidInspectionLimitationsCard(modifier: Modifier = Modifier) {
    // The test tag lets UI tests find the card by the string "android-inspection-limitations", so
    // renaming it breaks any lookup by that tag; fillMaxWidth is applied after the caller's
    // modifier, so the card stays full width whatever is passed.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .testTag("android-inspection-limitations"),
        shape = RoundedCornerShape(BrataRenRadii.Card),
        colors = CardDefaults.cardColors(containerColor = CalloutBackground),
        border = BorderStroke(1.dp, CalloutBorder)
    ) {
        // spacedBy puts 16dp between the title and each row, so rows need no spacers of their own.
        Column(
            modifier = Modifier.padding(BrataRenSpacing.CardPadding),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                "What this Android scan checks",
                color = CalloutInk,
                style = MaterialTheme.typography.titleMedium
            )
            // Rows run Checked, then Needs review, then Not visible; every chip uses the same
            // tint, so the label text is the only thing that tells the groups apart.
            LimitationRow(
                "Checked",
                AndroidInspectionTransparencyCopy.CHECKED_APP_PACKAGE_SIGNALS
            )
            LimitationRow(
                "Checked",
                AndroidInspectionTransparencyCopy.CHECKED_PERMISSION_SETTINGS_SIGNALS
            )
            LimitationRow(
                "Checked",
                AndroidInspectionTransparencyCopy.CHECKED_LOCAL_REPORT_DATA
            )
            LimitationRow(
                "Needs review",
                AndroidInspectionTransparencyCopy.MANUAL_ACCOUNT_LOCATION_CHECKS
            )
            LimitationRow(
                "Not visible",
                AndroidInspectionTransparencyCopy.NOT_EXPOSED_SERVER_SHARING
            )
            LimitationRow(
                "Not visible",
                AndroidInspectionTransparencyCopy.NOT_EXPOSED_RUNTIME_BEHAVIOR
            )
            LimitationRow(
                "Not visible",
                AndroidInspectionTransparencyCopy.NOT_EXPOSED_ACCOUNT_SHARING
            )
        }
    }
}

/**
 * Draws a status chip on its own, with wider padding (10dp by 6dp) and a smaller text style than
 * the chip LimitationRow draws inline (8dp by 4dp, labelLarge).
 */
@Composable
internal fun StatusLabel(text: String) {
    Box(
        modifier = Modifier
            .background(LabelBackground, RoundedCornerShape(BrataRenRadii.Chip))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(text, color = LabelInk, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
    }
}

@Composable
internal fun LimitationRow(label: String, body: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        // Background comes before padding so the tint covers the padded area; swapping the two
        // would shrink the tint to the text bounds.
        Text(
            label,
            modifier = Modifier
                .background(LabelBackground, RoundedCornerShape(BrataRenRadii.Chip))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = LabelInk,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Bold
        )
        // The 6dp gap separates the chip from the body, since this Column sets no spacing of its
        // own.
        Spacer(Modifier.height(6.dp))
        Text(
            body,
            color = CalloutMuted,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
