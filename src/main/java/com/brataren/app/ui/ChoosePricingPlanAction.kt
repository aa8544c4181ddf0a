/*
 * Adapts a plan selection callback into a no-argument click handler that is bound to one pricing
 * plan.
 */
package com.brataren.app.ui

// Forwards a tap on a pricing card to the plan selection callback.
internal class ChoosePricingPlanAction(
    private val onSelectPlan: (PricingPlan) -> Unit,
    private val plan: PricingPlan,
) : () -> Unit {
    override fun invoke() {
        // Passes the plan captured at creation, which is the card's own plan.
        onSelectPlan(plan)
    }
}
