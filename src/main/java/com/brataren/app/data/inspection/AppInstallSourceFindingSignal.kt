/*
 * Holds one app's install-source result: package, label, source text and classification.
 */
package com.brataren.app.data.inspection

data class AppInstallSourceFindingSignal(
    val packageName: String,
    val appLabel: String,
    val sourceLabel: String,
    val classification: InstallSourceClassification,
)
