/*
 * Keys pricing plans by their id alone, ignoring every other field.
 */
package com.brataren.app.ui

internal object PricingPlanKey : (PricingPlan) -> Any {
    /**
     * Maps a plan to its id; items keyed this way need distinct ids.
     */
    override fun invoke(plan: PricingPlan): Any = plan.id
}
