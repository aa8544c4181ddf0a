/*
 * Turns a content type function over plans into a lookup by position in the plan list it holds.
 */
package com.brataren.app.ui

internal class PricingPlanContentTypeAtIndex(
    private val contentType: (Any?) -> Any?,
    private val plans: List<Any?>,
) : (Int) -> Any? {
    /**
     * Maps an index to that plan's content type; out-of-range indexes throw.
     */
    override fun invoke(index: Int): Any? =
            contentType(plans[index])
}
