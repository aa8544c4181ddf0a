/*
 * Declares a per-user retention pass that returns an Int result.
 */
package com.brataren.app.ui.state

interface ReportRetentionCleaner {
    fun applyRetention(userId: String): Int
}
