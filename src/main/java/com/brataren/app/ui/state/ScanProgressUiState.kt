/*
 * Converts a ScanProgress into the flat state the UI reads and adds an isInProgress flag worked
 * out from the stage. Idle holds the defaults used before any progress arrives.
 */
package com.brataren.app.ui.state

data class ScanProgressUiState(
    val stage: ScanProgressStage = ScanProgressStage.IDLE,
    val percentComplete: Int = 0,
    val statusMessage: String = "Ready to check this phone.",
    val activeScanTarget: String? = null,
    val isInProgress: Boolean = false,
) {
    companion object {
        val Idle = ScanProgressUiState()

        fun from(progress: ScanProgress): ScanProgressUiState =
            ScanProgressUiState(
                stage = progress.stage,
                percentComplete = progress.percentComplete,
                statusMessage = progress.statusMessage,
                activeScanTarget = progress.activeScanTarget,
                isInProgress = progress.stage != ScanProgressStage.IDLE &&
                    progress.stage != ScanProgressStage.COMPLETE,
            )
    }
}
