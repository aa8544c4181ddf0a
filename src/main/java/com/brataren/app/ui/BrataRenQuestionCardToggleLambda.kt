package com.brataren.app.ui

// Toggles a multiple-choice option; the checkbox state itself is ignored.
internal class BrataRenQuestionCardToggleLambda(
    private val onMultiToggled: Function1<String, Unit>,
    private val option: String,
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        // Every call passes the same option, whatever the new checked value is.
        onMultiToggled.invoke(option)
    }
}
