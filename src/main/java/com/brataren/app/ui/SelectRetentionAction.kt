/*
 * Turns a picked retention option into a write of the held selection state. SaveRetentionAction
 * later reads that state when it is given the same instance.
 */
package com.brataren.app.ui

import androidx.compose.runtime.MutableState

// Stores the retention option picked in the retention card.
internal class SelectRetentionAction(
    private val selectedRetention: MutableState<RetentionOption>,
) : (RetentionOption) -> Unit {
    override fun invoke(it: RetentionOption) {
        // Delegates the write to setSelectedRetentionValue; nothing else is changed here.
        setSelectedRetentionValue(selectedRetention, it)
    }
}
