/*
 * Describes one point of scan progress as a stage, a percentage, a user-facing message and an
 * optional target label. forStage returns a fixed preset for each stage.
 */
package com.brataren.app.ui.state

data class ScanProgress(
    val stage: ScanProgressStage,
    val percentComplete: Int,
    val statusMessage: String,
    val activeScanTarget: String? = null,
) {
    companion object {
        /**
         * Each stage gets a fixed percentage (0, 5, 30, 60, 85, 100) and message, and
         * activeScanTarget stays null in every preset. The when has no else, so a new
         * ScanProgressStage entry will not compile until it gets a preset here.
         */
        fun forStage(stage: ScanProgressStage): ScanProgress =
            when (stage) {
                ScanProgressStage.IDLE -> ScanProgress(
                    stage = stage,
                    percentComplete = 0,
                    statusMessage = "Ready to check this phone.",
                )
                ScanProgressStage.STARTING -> ScanProgress(
                    stage = stage,
                    percentComplete = 5,
                    statusMessage = "Starting phone privacy check.",
                )
                ScanProgressStage.CHECKING_ANDROID_SIGNALS -> ScanProgress(
                    stage = stage,
                    percentComplete = 30,
                    statusMessage = "Checking apps, permissions, and phone settings.",
                )
                ScanProgressStage.REVIEWING_FINDINGS -> ScanProgress(
                    stage = stage,
                    percentComplete = 60,
                    statusMessage = "Preparing your privacy findings.",
                )
                ScanProgressStage.SAVING_REPORT -> ScanProgress(
                    stage = stage,
                    percentComplete = 85,
                    statusMessage = "Saving report on this device.",
                )
                // ScanProgressTimeline.progressFor repeats these messages separately, so a wording
                // change must be made in both places.
                ScanProgressStage.COMPLETE -> ScanProgress(
                    stage = stage,
                    percentComplete = 100,
                    statusMessage = "Privacy check complete. Results saved on this device.",
                )
            }
    }
}
