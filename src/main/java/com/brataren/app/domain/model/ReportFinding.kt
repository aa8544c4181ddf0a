/*
 * Holds one finding as an immutable value: its result group, visibility, risk, text, and optional
 * links to an app, permission, setting or action.
 */
package com.brataren.app.domain.model

/**
 * By default, a finding is a detected one under review with no suppression reason. Only id,
 * categoryKey, title, description and riskLevel must be supplied.
 */
data class ReportFinding(
    val id: String,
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
    val actionTarget: FindingActionTarget? = null,
)
