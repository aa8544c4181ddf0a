/*
 * Draws a score as a "value /max" headline with an optional label, above a row of rounded bars
 * whose filled count and colour follow the score's share of the maximum. SegmentedScoreMeter
 * clamps its inputs first, then passes the clamped score to filledSegmentCount and scoreFillColor,
 * so both helpers only see null or a value in 0..max. A null score shows dashes, no filled bars
 * and the description "Score unavailable". The two previews render a score of 85 on a light and a
 * dark background.
 */
package com.brataren.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii
import com.brataren.app.ui.theme.BrataRenTheme
import kotlin.math.roundToInt

@Composable
fun SegmentedScoreMeter(
    score: Int?,
    modifier: Modifier = Modifier,
    maxScore: Int = 100,
    label: String? = null,
    onDarkBackground: Boolean = false,
) {
    // A maxScore of zero or below becomes 1, so the helpers never divide by zero. A score above
    // the max is clamped to it, so 130 with a max of 100 shows "100 /100" and fills every bar.
    val safeMax = maxScore.coerceAtLeast(1)
    val safeScore = score?.coerceIn(0, safeMax)
    val filledSegments = filledSegmentCount(safeScore, safeMax, segmentCount = ScoreSegmentCount)
    val primaryText = safeScore?.let { "$it /$safeMax" } ?: "-- /$safeMax"
    val semanticDescription = safeScore?.let { "Score $it out of $safeMax" } ?: "Score unavailable"
    val primaryColor = if (onDarkBackground) Color.White else BrataRenPalette.Ink
    val secondaryColor = if (onDarkBackground) BrataRenPalette.OrangeTint else BrataRenPalette.BurntOrange
    val unfilledColor = if (onDarkBackground) {
        Color(0xFF5A504A)
    } else {
        BrataRenPalette.Ink.copy(alpha = 0.16f)
    }
    val fillColor = scoreFillColor(safeScore, safeMax)

    // The caller's modifier is appended after the built-in full width, content description and
    // test tag instead of replacing them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { contentDescription = semanticDescription }
            .testTag("segmented-score-meter")
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                text = primaryText,
                color = primaryColor,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
            )
            // A null or blank label is skipped, so the score text stands alone on the left.
            label?.takeIf { it.isNotBlank() }?.let { labelText ->
                Text(
                    text = labelText,
                    modifier = Modifier.padding(start = 12.dp),
                    color = secondaryColor,
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End,
                )
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each bar gets an equal weight of the row. Filled bars are 12dp tall against 8dp for
            // empty ones, and the test tag carries both the bar's state and its index.
            repeat(ScoreSegmentCount) { index ->
                val isFilled = index < filledSegments
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(if (isFilled) 12.dp else 8.dp)
                        .background(
                            color = if (isFilled) fillColor else unfilledColor,
                            shape = RoundedCornerShape(BrataRenRadii.Chip),
                        )
                        .testTag("score-segment-${if (isFilled) "filled" else "empty"}-$index"),
                )
            }
        }
    }
}

/**
 * Rounds score / max × segmentCount to the nearest bar, but any positive score gets at least one
 * bar. For example, 3/100 gives 0.3, which rounds to 0 and is raised to 1. A score of 85/100 gives
 * 8.5, which rounds up to 9.
 */
private fun filledSegmentCount(score: Int?, maxScore: Int, segmentCount: Int): Int {
    if (score == null || score <= 0) return 0
    return (score.toFloat() / maxScore.coerceAtLeast(1) * segmentCount)
        .roundToInt()
        .coerceIn(1, segmentCount)
}

/**
 * Picks a colour by the score's share of the max: 0.85 and above, 0.65 to below 0.85, 0.40 to
 * below 0.65, and below 0.40. So 85/100 lands exactly on the top band, and a null score gets
 * Muted.
 */
private fun scoreFillColor(score: Int?, maxScore: Int): Color {
    if (score == null) return BrataRenPalette.Muted
    val ratio = score.toFloat() / maxScore.coerceAtLeast(1)
    return when {
        ratio >= 0.85f -> BrataRenPalette.Success
        ratio >= 0.65f -> BrataRenPalette.BurntOrange
        ratio >= 0.40f -> BrataRenPalette.Warning
        else -> BrataRenPalette.Error
    }
}

@Preview(showBackground = true)
@Composable
private fun SegmentedScoreMeterPreview() {
    BrataRenTheme {
        SegmentedScoreMeter(score = 85)
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF222222)
@Composable
private fun SegmentedScoreMeterDarkPreview() {
    BrataRenTheme {
        SegmentedScoreMeter(
            score = 85,
            onDarkBackground = true,
        )
    }
}

/**
 * Sets both how many bars are drawn and the segmentCount used for rounding, so changing it changes
 * both together.
 */
private const val ScoreSegmentCount = 10
