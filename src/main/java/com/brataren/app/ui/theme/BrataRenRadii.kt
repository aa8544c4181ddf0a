/*
 * Corner radii in dp, which BrataRenTheme turns into Material shape sizes.
 */
package com.brataren.app.ui.theme

import androidx.compose.ui.unit.dp

object BrataRenRadii {
    val Card = 10.dp
    val Control = 9.dp
    val Chip = 7.dp
}
