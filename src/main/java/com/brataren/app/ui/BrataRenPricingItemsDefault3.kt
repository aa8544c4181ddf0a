package com.brataren.app.ui

internal class BrataRenPricingItemsDefault3(
    private val contentType: Function1<Any?, Any?>,
    private val plans: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * Maps an index to that plan's content type; out-of-range indexes throw.
     */
    override fun invoke(index: Int): Any? =
            contentType.invoke(plans.get(index))
}
