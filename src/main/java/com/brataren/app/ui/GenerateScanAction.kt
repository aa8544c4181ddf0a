/*
 * Starts a scan by switching the shared screen state to results, then launching scan generation in
 * the view model.
 */
package com.brataren.app.ui

import androidx.compose.runtime.MutableState
import com.brataren.app.ui.state.BrataRenAppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class GenerateScanAction(
    private val scope: CoroutineScope,
    private val screenState: MutableState<NativeScreen>,
    private val viewModel: BrataRenAppViewModel,
) : () -> Unit {
    override fun invoke() {
        // Set before the launch, so the screen switch does not wait on the scan.
        screenState.value = NativeScreen.Results
        scope.launch { viewModel.generateScan() }
    }
}
