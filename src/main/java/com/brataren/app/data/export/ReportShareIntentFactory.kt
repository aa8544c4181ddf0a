/*
 * Builds share intents for an exported report artifact, turning its URI string back into a Uri and
 * granting receivers read access to it. createChooserIntent wraps the send intent from
 * createSendIntent in a system chooser.
 */
package com.brataren.app.data.export

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.brataren.app.ui.state.ReportExportArtifact

object ReportShareIntentFactory {
    fun createSendIntent(
        context: Context,
        artifact: ReportExportArtifact,
    ): Intent {
        val uri = Uri.parse(artifact.uriString)
        return Intent(Intent.ACTION_SEND).apply {
            type = artifact.mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TITLE, artifact.fileName)
            // The read grant flag covers ClipData URIs but not extras, so the URI is also placed
            // here.
            clipData = ClipData.newUri(context.contentResolver, artifact.fileName, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    fun createChooserIntent(
        context: Context,
        artifact: ReportExportArtifact,
    ): Intent = Intent.createChooser(
        createSendIntent(context, artifact),
        "Share cleaned-up BrataRen export",
    ).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
}
