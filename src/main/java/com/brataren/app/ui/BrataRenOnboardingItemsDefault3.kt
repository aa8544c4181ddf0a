package com.brataren.app.ui

internal class BrataRenOnboardingItemsDefault3(
    private val contentType: Function1<Any?, Any?>,
    private val questions: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * Maps an index to that question's content type; out-of-range indexes throw.
     */
    override fun invoke(index: Int): Any? =
            contentType.invoke(questions.get(index))
}
