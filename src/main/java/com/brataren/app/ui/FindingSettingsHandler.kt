/*
 * Wraps the settings navigator as a ReportFinding callback; each invocation passes the finding
 * unchanged to its launch method.
 */
package com.brataren.app.ui

import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.ui.settings.AndroidSettingsNavigator

internal class FindingSettingsHandler(
    private val settingsNavigator: AndroidSettingsNavigator,
) : (ReportFinding) -> Unit {
    override fun invoke(finding: ReportFinding) {
        settingsNavigator.launch(finding)
    }
}
