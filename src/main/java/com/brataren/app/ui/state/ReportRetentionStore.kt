/*
 * Reads and saves each user's retention period for the workflow state holder.
 */
package com.brataren.app.ui.state

interface ReportRetentionStore {
    fun getRetentionPeriod(userId: String): ReportRetentionPeriod

    fun saveRetentionPeriod(
        userId: String,
        period: ReportRetentionPeriod
    )
}
