/*
 * Fills a navigation bar row with one item for each NativeScreen entry flagged showInNavigation,
 * in enum declaration order. A single shared screen state drives both which item is selected and
 * what a click changes, so the bar and anything observing that state stay in step.
 */
package com.brataren.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brataren.app.ui.assets.BrataRenAssetBadge

@Composable
internal fun RowScope.NavigationBarItems(screen: MutableState<NativeScreen>) {
    // The filter runs again on every recomposition; entries not shown in navigation get no item.
    NativeScreen.entries.filter { it.showInNavigation }.forEach { destination ->
        val selected = screen.value == destination
        // Selected only when the state equals this destination; the click lambda is remembered per
        // destination, and labels are 9sp single lines that clip rather than wrap or ellipsize.
        NavigationBarItem(
            selected = selected,
            onClick = remember(destination) { { screen.value = destination } },
            icon = {
                BrataRenAssetBadge(
                    asset = destination.asset,
                    size = 30.dp,
                )
            },
            label = {
                Text(
                    destination.label,
                    overflow = TextOverflow.Clip,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontSize = 9.sp,
                        lineHeight = 10.sp,
                        textAlign = TextAlign.Center,
                    ),
                )
            },
        )
    }
}
