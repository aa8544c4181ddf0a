/*
 * Writes a report as a hand-built JSON document into a subdirectory of the app cache and returns a
 * descriptor holding a content URI for it. export creates the directory, serializes the report
 * through toSanitizedJson and writes the text. It then asks FileProvider for a shareable URI and
 * reads the file length into the artifact, so the write has to come first. toSanitizedJson emits
 * the top-level fields and one object per finding through appendJson, which escapes both keys and
 * values with escapeJson.
 */
package com.brataren.app.data.export

import android.content.Context
import androidx.core.content.FileProvider
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.ui.state.ReportExportArtifact
import com.brataren.app.ui.state.ReportExportFormat
import com.brataren.app.ui.state.ReportExporter
import java.io.File

class AndroidReportExporter(context: Context) : ReportExporter {
    /**
     * Keeps the application context, so the exporter holds no Activity-scoped context.
     */
    private val appContext = context.applicationContext

    override fun export(
        report: ReportDetail,
        format: ReportExportFormat,
        exportedAtEpochMillis: Long,
    ): ReportExportArtifact {
        val directory = File(appContext.cacheDir, EXPORT_DIRECTORY).apply { mkdirs() }
        // The name depends only on the timestamp, so two exports in the same millisecond overwrite
        // the same file.
        val exportFile = File(directory, "brataren-export-$exportedAtEpochMillis.json")
        val json = report.toSanitizedJson(
            format = format,
            exportedAtEpochMillis = exportedAtEpochMillis,
        )
        exportFile.writeText(json)
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // is configured to cover the cache export path.
        val contentUri = FileProvider.getUriForFile(
            appContext,
            "${appContext.packageName}.files",
            exportFile,
        )

        return ReportExportArtifact(
            fileName = exportFile.name,
            mimeType = "application/json",
            uriString = contentUri.toString(),
            byteCount = exportFile.length(),
        )
    }

    private companion object {
        const val EXPORT_DIRECTORY = "brataren-exports"
    }
}

/**
 * Null optional fields become empty strings, so every key is always present. An empty findings
 * list yields "findingCount": 0 and an empty array.
 */
private fun ReportDetail.toSanitizedJson(
    format: ReportExportFormat,
    exportedAtEpochMillis: Long,
): String = buildString {
    appendLine("{")
    appendJson("title", title, trailing = true)
    appendJson("summary", summary.orEmpty(), trailing = true)
    appendJson("format", format.name, trailing = true)
    // Numeric fields are written unquoted and are not passed through appendJson.
    appendLine("  \"exportedAtEpochMillis\": $exportedAtEpochMillis,")
    appendLine("  \"trustScore\": $trustScore,")
    appendJson("devicePlatform", devicePlatform.orEmpty(), trailing = true)
    appendLine("  \"findingCount\": ${findings.size},")
    appendLine("  \"findings\": [")
    findings.forEachIndexed { index, finding ->
        appendLine("    {")
        appendJson("resultGroup", finding.resultGroup.displayLabel, indent = "      ", trailing = true)
        appendJson("visibility", finding.visibility.name, indent = "      ", trailing = true)
        appendJson("suppressionReason", finding.suppressionReason?.name.orEmpty(), indent = "      ", trailing = true)
        appendJson("category", finding.categoryKey, indent = "      ", trailing = true)
        appendJson("title", finding.title, indent = "      ", trailing = true)
        appendJson("description", finding.description, indent = "      ", trailing = true)
        appendJson("riskLevel", finding.riskLevel.name, indent = "      ", trailing = true)
        appendJson("recommendation", finding.recommendation.orEmpty(), indent = "      ", trailing = true)
        appendJson("status", finding.statusLabel.orEmpty(), indent = "      ", trailing = true)
        appendJson("evidence", finding.evidence.orEmpty(), indent = "      ", trailing = true)
        appendJson("sourceBoundary", finding.sourceBoundary.orEmpty(), indent = "      ", trailing = true)
        appendJson("appName", finding.affectedAppName.orEmpty(), indent = "      ", trailing = true)
        appendJson("packageName", finding.affectedPackageName.orEmpty(), indent = "      ", trailing = true)
        appendJson("permissionName", finding.permissionName.orEmpty(), indent = "      ", trailing = true)
        appendJson("settingKey", finding.settingKey.orEmpty(), indent = "      ", trailing = true)
        // Last field of each finding, so it has no trailing comma and the object closes as valid
        // JSON.
        appendJson(
            "actionType",
            finding.actionTarget?.type?.name.orEmpty(),
            indent = "      ",
            trailing = false,
        )
        append("    }")
        // Separates findings with commas. With three findings, indexes 0 and 1 get a comma and
        // index 2 does not.
        if (index != findings.lastIndex) append(",")
        appendLine()
    }
    appendLine("  ]")
    append("}")
    appendLine()
}

private fun StringBuilder.appendJson(
    key: String,
    value: String,
    indent: String = "  ",
    trailing: Boolean,
) {
    append(indent)
    // Writes a "key": "value" pair with both sides escaped.
    append('"').append(key.escapeJson()).append("\": \"").append(value.escapeJson()).append('"')
    if (trailing) append(',')
    appendLine()
}

private fun String.escapeJson(): String = buildString {
    // Escapes only backslash, quote, newline, carriage return and tab; every other character is
    // copied unchanged. For example a"b plus a newline becomes a\"b\n.
    this@escapeJson.forEach { character ->
        when (character) {
            '\\' -> append("\\\\")
            '"' -> append("\\\"")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            else -> append(character)
        }
    }
}
