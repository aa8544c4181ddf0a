/*
 * Turns a content type function over question items into a lookup by position in the question list
 * it holds.
 */
package com.brataren.app.ui

internal class OnboardingQuestionContentTypeAtIndex(
    private val contentType: (Any?) -> Any?,
    private val questions: List<Any?>,
) : (Int) -> Any? {
    /**
     * Maps an index to that question's content type; out-of-range indexes throw.
     */
    override fun invoke(index: Int): Any? =
            contentType(questions[index])
}
