/*
 * Describes how a finding can be acted on: labels, settings intents to open, and an explanation.
 */
package com.brataren.app.domain.model

data class ResolvedFindingAction(
    val primaryLabel: String,
    val primaryIntent: SettingsIntentSpec?,
    val fallbackIntent: SettingsIntentSpec? = null,
    val fallbackLabel: String? = null,
    val unavailableReason: String? = null,
    val explanation: String
) {
    /**
     * Available only when a primary intent exists; a fallback intent on its own doesn't count.
     */
    val isAvailable: Boolean
        get() = primaryIntent != null
}
