/*
 * Callback for a PricingPlan that ignores the plan and does nothing.
 */
package com.brataren.app.ui

internal object PricingPlanNoOp : (PricingPlan) -> Unit {
    override fun invoke(plan: PricingPlan) = Unit
}
