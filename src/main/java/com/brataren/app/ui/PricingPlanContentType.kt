package com.brataren.app.ui

// Default content type for the pricing plan items: none.
internal object PricingPlanContentType : (Any?) -> Nothing? {
    /**
     * Ignores the plan, so every item gets the same null.
     */
    override fun invoke(it: Any?): Nothing? = null
}
