/*
 * Shared dp spacing for screen edges, card padding and gaps between elements.
 */
package com.brataren.app.ui.theme

import androidx.compose.ui.unit.dp

object BrataRenSpacing {
    val ScreenHorizontal = 20.dp
    val ScreenVertical = 24.dp
    val CardPadding = 18.dp
    val CardGap = 16.dp
    val SectionGap = 20.dp
    val ItemGap = 10.dp
}
