/*
 * Declares turning a report detail, format and epoch-millis timestamp into an export artifact.
 */
package com.brataren.app.ui.state

import com.brataren.app.domain.model.ReportDetail

interface ReportExporter {
    fun export(
        report: ReportDetail,
        format: ReportExportFormat,
        exportedAtEpochMillis: Long
    ): ReportExportArtifact
}
