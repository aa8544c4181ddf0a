/*
 * Works out the settings shortcut for a report finding: what its button shows and what tapping it
 * opens. Both actionState and launch first call resolve. That passes the finding's action target
 * to FindingActionTargetResolver, together with whether the affected package is installed. Each
 * then tries the primary intent and falls back to the fallback intent. An intent counts only if
 * some activity on the device can handle it.
 */
package com.brataren.app.ui.settings

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import com.brataren.app.domain.model.FindingActionTargetResolver
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.domain.model.SettingsIntentSpec

class AndroidSettingsNavigator(
    context: Context,
) {
    /**
     * The application context is used for both package lookups and startActivity, so the navigator
     * does not hold on to an Activity.
     */
    private val appContext = context.applicationContext
    private val packageManager = appContext.packageManager

    fun actionState(finding: ReportFinding): FindingSettingsActionUiState {
        val target = resolve(finding)
        val primaryAvailable = target.primaryIntent?.toIntent()?.canResolve() == true
        val fallbackAvailable = target.fallbackIntent?.toIntent()?.canResolve() == true
        val label = when {
            // For example, if only the fallback resolves, a fallbackLabel of null and an
            // actionLabel of null give the label primaryLabel.
            primaryAvailable -> finding.actionLabel ?: target.primaryLabel
            fallbackAvailable -> target.fallbackLabel ?: finding.actionLabel ?: target.primaryLabel
            else -> finding.actionLabel ?: target.primaryLabel
        }
        val enabled = primaryAvailable || fallbackAvailable
        val reason = when {
            target.unavailableReason != null -> target.unavailableReason
            // A reason is only made up here when the resolver reports the target as available but
            // neither intent resolves on this device.
            target.isAvailable && !enabled -> "Settings shortcut unavailable on this device"
            else -> null
        }
        return FindingSettingsActionUiState(
            label = label,
            isEnabled = enabled,
            unavailableReason = reason,
        )
    }

    fun launch(finding: ReportFinding): Boolean {
        val target = resolve(finding)
        // The same primary-then-fallback order as actionState, so launch opens whatever the
        // enabled button promised, or returns false when nothing resolves.
        val intent = target.primaryIntent?.toIntent()?.takeIf { it.canResolve() }
            ?: target.fallbackIntent?.toIntent()?.takeIf { it.canResolve() }
            ?: return false
        // Any exception from startActivity becomes false instead of crashing the caller.
        return runCatching {
            appContext.startActivity(intent)
        }.isSuccess
    }

    private fun resolve(finding: ReportFinding) =
        FindingActionTargetResolver.resolve(
            finding.actionTarget,
            finding.affectedPackageName?.let(::isPackageInstalled) ?: true,
        )

    private fun SettingsIntentSpec.toIntent(): Intent =
        Intent(action).apply {
            dataUri?.let { data = Uri.parse(it) }
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    private fun Intent.canResolve(): Boolean =
        resolveActivity(packageManager) != null

    /**
     * getPackageInfo throws when the package is missing, so a successful call means the package is
     * installed.
     */
    private fun isPackageInstalled(packageName: String): Boolean =
        runCatching {
            // On API 33 and later, the flags overload that takes PackageInfoFlags is used instead
            // of the deprecated int overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, 0)
            }
        }.isSuccess
}
