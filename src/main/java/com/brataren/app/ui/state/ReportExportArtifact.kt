/*
 * Holds an export's file name, MIME type, URI string and byte count.
 */
package com.brataren.app.ui.state

data class ReportExportArtifact(
    val fileName: String,
    val mimeType: String,
    val uriString: String,
    val byteCount: Long
)
