/*
 * Binds one option string to a Boolean-taking handler, so a checkbox change becomes a call to the
 * toggle callback with that string.
 */
package com.brataren.app.ui

// Toggles a multiple-choice option; the checkbox state itself is ignored.
internal class ToggleQuestionOptionAction(
    private val onMultiToggled: (String) -> Unit,
    private val option: String,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Every call passes the same option, whatever the new checked value is.
        onMultiToggled(option)
    }
}
