/*
 * Orders the scan stages, from IDLE before a scan to COMPLETE.
 */
package com.brataren.app.ui.state

enum class ScanProgressStage {
    IDLE,
    STARTING,
    CHECKING_ANDROID_SIGNALS,
    REVIEWING_FINDINGS,
    SAVING_REPORT,
    COMPLETE,
}
