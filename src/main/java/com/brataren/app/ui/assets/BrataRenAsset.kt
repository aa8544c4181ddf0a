/*
 * Describes one visual asset: identifying strings, a BrataRenAssetPattern and two Compose colors.
 */
package com.brataren.app.ui.assets

import androidx.compose.ui.graphics.Color

data class BrataRenAsset(
    val id: String,
    val label: String,
    val category: String,
    val pattern: BrataRenAssetPattern,
    val accent: Color,
    val tint: Color
)
