/*
 * Holds the app's fixed Compose Color constants, written as ARGB hex literals. BrataRenTheme maps
 * many of them into Material color-scheme slots. The rest have no slot and must be referenced
 * directly.
 */
package com.brataren.app.ui.theme

import androidx.compose.ui.graphics.Color

/** Burnt-orange brand system: warm canvas, card whites, deep accent. */
object BrataRenPalette {
    val BurntOrange = Color(0xFFC94F17)
    /**
     * BurntOrangePressed, OrangeGlow and FocusRing have no slot in the theme's color scheme.
     */
    val BurntOrangePressed = Color(0xFF9F3B10)
    val OrangeGlow = Color(0xFFFF8A3D)
    val OrangeTint = Color(0xFFFFE4D4)
    val OrangeMist = Color(0xFFFFF2EA)

    val WarmCanvas = Color(0xFFFFFAF6)
    val Surface = Color(0xFFFFFFFF)
    val SurfaceWarm = Color(0xFFFFF7F0)
    val Ink = Color(0xFF2A160E)
    val Muted = Color(0xFF6B5A50)
    val SoftBorder = Color(0xFFF1CAB8)
    val DeepAccent = Color(0xFF6F2E12)
    val FocusRing = Color(0xFFFFA461)

    /**
     * Success and SuccessTint become tertiary and tertiaryContainer in the theme. The Review and
     * Warning pairs have no scheme slot.
     */
    val SuccessTint = Color(0xFFEAF6E8)
    val Success = Color(0xFF317049)
    val ReviewTint = Color(0xFFEAF0FF)
    val Review = Color(0xFF365BA9)
    val WarningTint = Color(0xFFFFF0C8)
    val Warning = Color(0xFF815A00)
    val Error = Color(0xFF9C2F2F)
}
