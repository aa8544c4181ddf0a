/*
 * Holds the fields of one finding as an immutable data class; only categoryKey, title, description
 * and riskLevel must be passed, and every other field has a default.
 */
package com.brataren.app.domain.model

/**
 * Omitting resultGroup and visibility gives DETECTED_FINDING with REVIEW visibility.
 */
data class FindingInput(
    val id: String? = null,
    val resultGroup: ExposureResultGroup = ExposureResultGroup.DETECTED_FINDING,
    val visibility: FindingVisibility = FindingVisibility.REVIEW,
    val suppressionReason: SuppressionReason? = null,
    val categoryKey: String,
    val title: String,
    val description: String,
    val riskLevel: RiskLevel,
    val recommendation: String? = null,
    val statusLabel: String? = null,
    val evidence: String? = null,
    val sourceBoundary: String? = null,
    val affectedPackageName: String? = null,
    val affectedAppName: String? = null,
    val permissionName: String? = null,
    val settingKey: String? = null,
    val actionLabel: String? = null,
    val actionTarget: FindingActionTarget? = null
)
