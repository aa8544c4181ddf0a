/*
 * Exposes the navigator's settings action state for each finding as a plain function from a
 * finding to its UI state, with no logic of its own.
 */
package com.brataren.app.ui

import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.ui.settings.AndroidSettingsNavigator
import com.brataren.app.ui.settings.FindingSettingsActionUiState

internal class FindingActionStateReference(
    private val navigator: AndroidSettingsNavigator,
) : (ReportFinding) -> FindingSettingsActionUiState {
    override fun invoke(finding: ReportFinding): FindingSettingsActionUiState =
        navigator.actionState(finding)
}
