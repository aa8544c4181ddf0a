/*
 * Callback that switches the shared screen state to onboarding, with no coroutine.
 */
package com.brataren.app.ui

import androidx.compose.runtime.MutableState

internal class OnboardingScreenAction(
    private val screenState: MutableState<NativeScreen>,
) : () -> Unit {
    override fun invoke() {
        screenState.value = NativeScreen.Onboarding
    }
}
