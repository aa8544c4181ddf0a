/*
 * Names nine gated features, from basic exposure scans through team dashboard and human-review
 * add-on.
 */
package com.brataren.app.domain.model

enum class FeatureGate {
    EXPOSURE_SCAN_BASIC,
    EXPOSURE_SCAN_ADVANCED,
    PHONE_TRUST_SCORE,
    RECENT_ACTIVITY_HISTORY,
    EVIDENCE_VAULT,
    WEEKLY_PRIVACY_REPORT,
    CHANGE_ALERTS,
    TEAM_DASHBOARD,
    HUMAN_REVIEW_ADDON,
}
