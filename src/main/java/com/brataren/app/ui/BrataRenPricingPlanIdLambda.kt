package com.brataren.app.ui

internal object BrataRenPricingPlanIdLambda : Function1<PricingPlan, Any> {
    /**
     * Maps a plan to its id; items keyed this way need distinct ids.
     */
    override fun invoke(plan: PricingPlan): Any = plan.id
}
