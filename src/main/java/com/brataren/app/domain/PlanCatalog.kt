/*
 * Holds a fixed list of pricing plans and display labels for feature gates, with lookups by plan
 * id. Each plan carries two separate things: features, which is display text only, and gates,
 * which is the set includesFeature checks. Only the Free plan shows a real price; the other three
 * show Not connected with an Unavailable call to action.
 */
package com.brataren.app.domain

import com.brataren.app.domain.model.BillingInterval
import com.brataren.app.domain.model.FeatureGate
import com.brataren.app.domain.model.PlanId
import com.brataren.app.domain.model.PricingPlan

object PlanCatalog {
    /**
     * Labels for nine gates. A gate that is not listed here has no entry, so reading it from this
     * map returns null.
     */
    val featureGateLabels: Map<FeatureGate, String> = mapOf(
        FeatureGate.EXPOSURE_SCAN_BASIC to "Basic privacy check",
        FeatureGate.EXPOSURE_SCAN_ADVANCED to "Advanced privacy check",
        FeatureGate.PHONE_TRUST_SCORE to "Phone Trust Score",
        FeatureGate.RECENT_ACTIVITY_HISTORY to "Recent activity history",
        FeatureGate.EVIDENCE_VAULT to "Evidence Vault",
        FeatureGate.WEEKLY_PRIVACY_REPORT to "Weekly privacy report",
        FeatureGate.CHANGE_ALERTS to "Change alerts",
        FeatureGate.TEAM_DASHBOARD to "Team dashboard",
        FeatureGate.HUMAN_REVIEW_ADDON to "Human review add-on",
    )

    /**
     * The plan ids are distinct, so getPlanById finds at most one match. Gates do not nest: Deep
     * Scan Pass lacks EXPOSURE_SCAN_BASIC, and it is the only plan with HUMAN_REVIEW_ADDON. The
     * Free plan's "Up to 3 saved reports" is a literal string and is not read from
     * FREE_SAVED_REPORT_LIMIT.
     */
    val plans: List<PricingPlan> = listOf(
        PricingPlan(
            id = PlanId.FREE,
            name = "Free",
            description = "A calm starting point for basic phone privacy awareness.",
            price = "$0",
            interval = BillingInterval.FREE,
            callToAction = "Billing not connected",
            features = listOf(
                "Basic privacy check",
                "Up to 3 saved reports",
                "Plain-language risk guidance",
            ),
            gates = setOf(FeatureGate.EXPOSURE_SCAN_BASIC, FeatureGate.PHONE_TRUST_SCORE),
        ),
        PricingPlan(
            id = PlanId.PRO,
            name = "Pro planning",
            description = "Future paid workflows are not available in this Android app.",
            price = "Not connected",
            interval = BillingInterval.MONTHLY,
            callToAction = "Unavailable",
            features = listOf(
                "No checkout flow",
                "No subscription status",
                "No paid feature unlocks",
            ),
            gates = setOf(
                FeatureGate.EXPOSURE_SCAN_BASIC,
                FeatureGate.EXPOSURE_SCAN_ADVANCED,
                FeatureGate.PHONE_TRUST_SCORE,
                FeatureGate.RECENT_ACTIVITY_HISTORY,
                FeatureGate.WEEKLY_PRIVACY_REPORT,
                FeatureGate.CHANGE_ALERTS,
                FeatureGate.EVIDENCE_VAULT,
            ),
        ),
        PricingPlan(
            id = PlanId.DEEP_SCAN_PASS,
            name = "Deep Scan Pass planning",
            description = "One-time paid reports are not connected in this Android app.",
            price = "Not connected",
            interval = BillingInterval.ONE_TIME,
            callToAction = "Unavailable",
            features = listOf(
                "No purchase flow",
                "No paid report entitlement",
                "Clean local export remains available",
            ),
            gates = setOf(
                FeatureGate.EXPOSURE_SCAN_ADVANCED,
                FeatureGate.PHONE_TRUST_SCORE,
                FeatureGate.HUMAN_REVIEW_ADDON,
            ),
        ),
        PricingPlan(
            id = PlanId.TEAM_BUSINESS,
            name = "Team/Business planning",
            description = "Team billing and seats are not connected in this Android app.",
            price = "Not connected",
            interval = BillingInterval.MONTHLY,
            callToAction = "Unavailable",
            features = listOf(
                "No team checkout",
                "No seat management",
                "No organization billing state",
            ),
            gates = setOf(
                FeatureGate.EXPOSURE_SCAN_BASIC,
                FeatureGate.EXPOSURE_SCAN_ADVANCED,
                FeatureGate.PHONE_TRUST_SCORE,
                FeatureGate.TEAM_DASHBOARD,
                FeatureGate.WEEKLY_PRIVACY_REPORT,
            ),
        ),
    )

    /**
     * A linear scan of the four plans that returns null when no plan has the given id.
     */
    fun getPlanById(planId: PlanId): PricingPlan? =
        plans.firstOrNull { it.id == planId }

    /**
     * A missing plan gives null, and == true turns that into false. For example, TEAM_DASHBOARD is
     * true for TEAM_BUSINESS but false for PRO, because PRO's gates omit it.
     */
    fun includesFeature(planId: PlanId, feature: FeatureGate): Boolean =
        getPlanById(planId)?.gates?.contains(feature) == true
}
