package com.brataren.app.domain.model

/**
 * Android settings action with an optional data URI.
 */
data class SettingsIntentSpec(
    val action: String,
    val dataUri: String? = null,
)
