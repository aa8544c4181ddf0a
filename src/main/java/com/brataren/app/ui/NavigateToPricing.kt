/*
 * Function object that switches the shared screen state to Pricing when invoked.
 */
package com.brataren.app.ui

import androidx.compose.runtime.MutableState

internal class NavigateToPricing(
    private val screen: MutableState<NativeScreen>,
) : () -> Unit {
    override fun invoke() {
        screen.value = NativeScreen.Pricing
    }
}
