/*
 * Looks up a question by index and returns the key function's result for it.
 */
package com.brataren.app.ui

internal class OnboardingQuestionKeyAtIndex(
    private val key: (Any?) -> Any,
    private val questions: List<Any?>,
) : (Int) -> Any {
    /**
     * An out-of-range index throws from List.get before key runs.
     */
    override fun invoke(index: Int): Any = key(questions[index])
}
