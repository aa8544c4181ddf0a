/*
 * Describes one plan by its PlanId, shown price and texts, billing interval, feature list and
 * FeatureGate set; highlighted defaults to false and the Stripe lookup key to null.
 */
package com.brataren.app.domain.model

data class PricingPlan(
    val id: PlanId,
    val name: String,
    val description: String,
    val price: String,
    val interval: BillingInterval,
    val callToAction: String,
    val highlighted: Boolean = false,
    val stripePriceLookupKey: String? = null,
    val features: List<String>,
    val gates: Set<FeatureGate>
)
