/*
 * Builds the app's Material 3 theme from the palette and radii objects. A light color scheme and a
 * shape set are created once as private top-level values. BrataRenTheme passes both to
 * MaterialTheme around the given content. Typography is never passed, so Material's default
 * typography applies.
 */
package com.brataren.app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Slots not listed here, such as onError and surfaceTint, keep lightColorScheme's defaults. No
 * dark scheme is built, so the app stays light in dark mode.
 */
private val BrataRenColors = lightColorScheme(
    primary = BrataRenPalette.BurntOrange,
    onPrimary = Color.White,
    primaryContainer = BrataRenPalette.OrangeTint,
    onPrimaryContainer = BrataRenPalette.DeepAccent,
    secondary = BrataRenPalette.DeepAccent,
    onSecondary = Color.White,
    secondaryContainer = BrataRenPalette.OrangeMist,
    onSecondaryContainer = BrataRenPalette.Ink,
    tertiary = BrataRenPalette.Success,
    onTertiary = Color.White,
    tertiaryContainer = BrataRenPalette.SuccessTint,
    onTertiaryContainer = BrataRenPalette.Ink,
    background = BrataRenPalette.WarmCanvas,
    onBackground = BrataRenPalette.Ink,
    surface = BrataRenPalette.Surface,
    onSurface = BrataRenPalette.Ink,
    surfaceVariant = BrataRenPalette.SurfaceWarm,
    onSurfaceVariant = BrataRenPalette.Muted,
    error = BrataRenPalette.Error,
    outline = BrataRenPalette.SoftBorder,
)

/**
 * Medium and large both use the Card radius, so they look the same. extraLarge uses a fixed 14.dp
 * that is not in BrataRenRadii.
 */
private val BrataRenShapes = Shapes(
    extraSmall = RoundedCornerShape(BrataRenRadii.Chip),
    small = RoundedCornerShape(BrataRenRadii.Control),
    medium = RoundedCornerShape(BrataRenRadii.Card),
    large = RoundedCornerShape(BrataRenRadii.Card),
    extraLarge = RoundedCornerShape(14.dp),
)

@Composable
fun BrataRenTheme(content: @Composable () -> Unit) {
    // Composables inside content get these colors and shapes through MaterialTheme, so this must
    // wrap the screen tree.
    MaterialTheme(
        colorScheme = BrataRenColors,
        shapes = BrataRenShapes,
        content = content,
    )
}
