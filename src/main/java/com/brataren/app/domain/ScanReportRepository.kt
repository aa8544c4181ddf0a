/*
 * Per-user store of scan reports. Creation takes normalized ingestion input and returns full
 * detail, listing returns summaries, lookup may return null, and delete reports success as a
 * Boolean.
 */
package com.brataren.app.domain

import com.brataren.app.domain.model.NormalizedScanReportInput
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportSummary

interface ScanReportRepository {
    fun createFromIngestion(input: NormalizedScanReportInput): ReportDetail
    fun listReportsForUser(userId: String): List<ReportSummary>
    fun getReportForUser(userId: String, reportId: String): ReportDetail?
    fun deleteReportForUser(userId: String, reportId: String): Boolean
}
