/*
 * Invoking it sets the shared deleteConfirmationOpen state true; composables reading it recompose.
 */
package com.brataren.app.ui

import androidx.compose.runtime.MutableState

internal class OpenDeleteConfirmation(private val deleteConfirmationOpen: MutableState<Boolean>) {

    public operator fun invoke() {
        deleteConfirmationOpen.value = true
    }
}
