/*
 * Holds what a finding's settings shortcut needs: a target kind, an optional package, action, URI
 * and fallback, and a required explanation.
 */
package com.brataren.app.domain.model

data class FindingActionTarget(
    val type: FindingActionTargetType,
    val packageName: String? = null,
    val permissionName: String? = null,
    val settingsAction: String? = null,
    val uri: String? = null,
    val fallbackSettingsAction: String? = null,
    val fallbackLabel: String? = null,
    val explanation: String
)
