package com.brataren.app.ui

// Forwards a tap on a pricing card to the plan selection callback.
internal class BrataRenPricingItemsLambda(
    private val onSelectPlan: Function1<PricingPlan, Unit>,
    private val plan: PricingPlan,
) : Function0<Unit> {
    override fun invoke() {
        // Passes the plan captured at creation, which is the card's own plan.
        onSelectPlan.invoke(plan)
    }
}
