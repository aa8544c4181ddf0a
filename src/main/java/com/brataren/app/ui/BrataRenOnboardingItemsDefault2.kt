package com.brataren.app.ui

internal class BrataRenOnboardingItemsDefault2(
    private val key: Function1<Any?, Any>,
    private val questions: List<Any?>,
) : Function1<Int, Any> {
    /**
     * An out-of-range index throws from List.get before key runs.
     */
    override fun invoke(index: Int): Any = key.invoke(questions.get(index))
}
