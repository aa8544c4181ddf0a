/*
 * Builds timed progress frames for display without performing any scan. defaultSteps checks its
 * arguments, samples times from zero to the duration, and has progressFor derive each frame's
 * stage, percentage and message with a rotating target label. Frames are ordered by time and end
 * with one COMPLETE frame.
 */
package com.brataren.app.ui.state

object ScanProgressTimeline {
    /**
     * These labels are display text only; nothing here reads them.
     */
    private val scanTargets = listOf(
        "/system/app/permissions.index",
        "/data/app/visible-packages.cache",
        "settings://secure/accessibility",
        "settings://secure/notification-listeners",
        "settings://device-admin/active",
        "network://active-vpn-transport",
        "reports://local/saved-summary",
        "android://package-installer/source",
        "permissions://camera-microphone-location",
        "privacy://manual-review-boundaries",
    )

    fun defaultSteps(
        durationMillis: Long = 6_500,
        frameMillis: Long = 125,
    ): List<TimedScanProgress> {
        require(value = durationMillis in 5_000..10_000) {
            "Scan progress duration must stay between 5 and 10 seconds."
        }
        require(value = frameMillis in 50..250) {
            "Scan target frames should move quickly without being visually unstable."
        }

        // With 6,500 ms and 125 ms frames this gives 0, 125, …, 6,375 and then 6,500, which is 53
        // frames. The loop stops before the duration, so the duration is added only once.
        val sampleTimes = buildList {
            var atMillis = 0L
            while (atMillis < durationMillis) {
                add(atMillis)
                atMillis += frameMillis
            }
            add(durationMillis)
        }

        // The modulo wraps the index, so the 11th frame reuses the first label.
        return sampleTimes.mapIndexed { index, atMillis ->
            TimedScanProgress(
                atMillis = atMillis,
                progress = progressFor(
                    atMillis = atMillis,
                    durationMillis = durationMillis,
                    activeScanTarget = scanTargets[index % scanTargets.size],
                ),
            )
        }
    }

    private fun progressFor(
        atMillis: Long,
        durationMillis: Long,
        activeScanTarget: String,
    ): ScanProgress {
        // The boundaries are absolute milliseconds, not fractions of the duration. With 5,000 ms,
        // SAVING_REPORT never appears and REVIEWING_FINDINGS runs to the end. IDLE is never
        // produced.
        val stage = when {
            atMillis >= durationMillis -> ScanProgressStage.COMPLETE
            atMillis < 750 -> ScanProgressStage.STARTING
            atMillis < 4_500 -> ScanProgressStage.CHECKING_ANDROID_SIGNALS
            atMillis < 5_650 -> ScanProgressStage.REVIEWING_FINDINGS
            else -> ScanProgressStage.SAVING_REPORT
        }
        // At 3,250 of 6,500 ms the percentage is 5 + 292,500 / 6,500 = 50. Long division
        // truncates, and the clamp keeps unfinished frames within 5 to 95.
        val percentComplete = if (stage == ScanProgressStage.COMPLETE) {
            100
        } else {
            (5 + 90 * atMillis / durationMillis).toInt().coerceIn(5, 95)
        }
        val statusMessage = when (stage) {
            ScanProgressStage.IDLE -> "Ready to check this phone."
            ScanProgressStage.STARTING -> "Starting phone privacy check."
            ScanProgressStage.CHECKING_ANDROID_SIGNALS -> "Checking apps, permissions, and phone settings."
            ScanProgressStage.REVIEWING_FINDINGS -> "Preparing your privacy findings."
            ScanProgressStage.SAVING_REPORT -> "Saving report on this device."
            ScanProgressStage.COMPLETE -> "Privacy check complete. Results saved on this device."
        }

        // Only the COMPLETE frame drops its target.
        return ScanProgress(
            stage = stage,
            percentComplete = percentComplete,
            statusMessage = statusMessage,
            activeScanTarget = activeScanTarget.takeUnless { stage == ScanProgressStage.COMPLETE },
        )
    }
}
