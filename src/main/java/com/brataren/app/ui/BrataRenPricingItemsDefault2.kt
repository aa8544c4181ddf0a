package com.brataren.app.ui

internal class BrataRenPricingItemsDefault2(
    private val key: Function1<Any?, Any>,
    private val plans: List<Any?>,
) : Function1<Int, Any> {
    /**
     * An out-of-range index throws from List.get before key runs.
     */
    override fun invoke(index: Int): Any = key.invoke(plans.get(index))
}
