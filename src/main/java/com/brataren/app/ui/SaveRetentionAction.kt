/*
 * Wraps a save callback and a retention selection state into a click handler. It pairs with
 * SelectRetentionAction: when both hold the same MutableState, the option picked there is the one
 * this handler passes on.
 */
package com.brataren.app.ui

import androidx.compose.runtime.MutableState

// Hands the currently selected retention option to the save callback.
internal class SaveRetentionAction(
    private val onSaveRetention: (RetentionOption) -> Unit,
    private val selectedRetention: MutableState<RetentionOption>,
) : () -> Unit {
    override fun invoke() {
        // The state is read at tap time, so the latest selection is saved rather than the one
        // current at creation.
        onSaveRetention(selectedRetentionValue(selectedRetention))
    }
}
