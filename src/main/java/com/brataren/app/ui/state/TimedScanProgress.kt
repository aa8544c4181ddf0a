/*
 * Pairs a ScanProgress snapshot with an atMillis Long timestamp.
 */
package com.brataren.app.ui.state

data class TimedScanProgress(
    val atMillis: Long,
    val progress: ScanProgress,
)
