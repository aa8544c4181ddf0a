/*
 * Names the four plans; each PricingPlan takes one as its id.
 */
package com.brataren.app.domain.model

enum class PlanId {
    FREE,
    PRO,
    DEEP_SCAN_PASS,
    TEAM_BUSINESS
}
