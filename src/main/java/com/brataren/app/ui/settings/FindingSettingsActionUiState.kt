/*
 * Holds a finding's settings button: its label, whether it is enabled, and an optional reason.
 */
package com.brataren.app.ui.settings

data class FindingSettingsActionUiState(
    val label: String,
    val isEnabled: Boolean,
    val unavailableReason: String? = null,
)
