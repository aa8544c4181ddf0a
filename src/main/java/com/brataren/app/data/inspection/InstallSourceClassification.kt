/*
 * Categories for where an installed app came from.
 */
package com.brataren.app.data.inspection

enum class InstallSourceClassification {
    TRUSTED_STORE,
    SYSTEM_IMAGE,
    DEVELOPMENT_TOOL,
    UNAVAILABLE,
    SIDELOADED_OR_UNKNOWN,
}
