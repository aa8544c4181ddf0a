package com.brataren.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brataren.app.domain.model.ExposureResultGroup
import com.brataren.app.domain.model.RiskLevel
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii

@Composable
private fun RiskLabel(riskLevel: RiskLevel) {
    // MEDIUM and HIGH share one colour pair, so only the label text tells them apart. The `when`
    // has no else branch, so a new RiskLevel will not compile until it gets colours here.
    val (background, foreground) =
        when (riskLevel) {
            RiskLevel.LOW -> ResultMist to ResultAccent
            RiskLevel.REVIEW -> ResultReview to BrataRenPalette.review
            RiskLevel.MEDIUM, RiskLevel.HIGH -> ResultWarning to BrataRenPalette.warning
        }

    Box(
        modifier =
            Modifier
                .background(background, RoundedCornerShape(BrataRenRadii.chip))
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .semantics { contentDescription = "Risk level ${riskLevel.displayLabel}" },
    ) {
        Text(
            text = riskLevel.displayLabel,
            style = MaterialTheme.typography.labelSmall,
            color = foreground,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
private fun StatusLabel(status: String) {
    Box(
        modifier =
            Modifier
                .background(ResultReview, RoundedCornerShape(BrataRenRadii.chip))
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .semantics { contentDescription = "Finding status $status" },
    ) {
        Text(
            text = status,
            style = MaterialTheme.typography.labelSmall,
            color = BrataRenPalette.review,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Keys with no case here, including some ranked in categoryPriority such as "default_apps", fall
 * back to the generic sentence.
 */
private fun categorySummary(categoryKey: String): String =
    when (categoryKey) {
        "admin_apps" -> "Apps Android reports as active device admins."
        "apps_permissions" -> "App and permission signals Android lets BrataRen review."
        "location_permissions" -> "Apps with location access Android reports through permission APIs."
        "sensitive_permissions" -> "Apps with camera, microphone, contacts, SMS, phone, calendar, or media access."
        "suspicious_settings" -> "Android-visible settings that deserve manual review."
        else -> "Privacy signals Android lets BrataRen review."
    }

/**
 * No else branch: adding an ExposureResultGroup fails compilation until it gets a summary.
 */
private fun resultGroupSummary(resultGroup: ExposureResultGroup): String =
    when (resultGroup) {
        ExposureResultGroup.DETECTED_FINDING -> "Verified combinations that deserve focused review."
        ExposureResultGroup.ACCESS_INVENTORY -> "Access Android reports, shown for awareness and review."
        ExposureResultGroup.CHANGED_SINCE_LAST_SCAN -> "Differences compared with the prior scan saved locally on this device."
        ExposureResultGroup.MANUAL_REVIEW -> "Items Android does not expose directly to apps."
    }

/**
 * Lower numbers mean higher priority; ties are possible (two keys share 0), and any key not listed
 * gets 9, so it ranks after every listed one.
 */
internal fun categoryPriority(categoryKey: String): Int =
    when (categoryKey) {
        "privacy_relationships" -> 0
        "admin_apps" -> 0
        "location_permissions", "default_apps" -> 3
        "apps_permissions", "manual_review" -> 4
        "suspicious_settings", "scan_changes" -> 1
        "access_inventory", "sensitive_permissions" -> 2
        else -> 9
    }

private val ResultMist = BrataRenPalette.orangeMist
private val ResultWarning = BrataRenPalette.warningTint
private val ResultReview = BrataRenPalette.reviewTint
private val ResultAccent = BrataRenPalette.burntOrange
