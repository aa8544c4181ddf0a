/*
 * Renders the scan result screen for one ReportDetail as a single Compose column: a header, the
 * trust score card, a summary with counts, fixed explanatory cards, the findings list and numbered
 * next steps. Findings flow from report.findings into FindingsByCategory. It uses isMainVisible to
 * split them into a main list and a checked-but-normal summary. The main list is grouped by result
 * group and then by category key, and each finding becomes a FindingItemRow. Three caller
 * callbacks pass unchanged down to every row: one maps a finding to its action button state, one
 * runs that action, and one marks the finding reviewed.
 */
package com.brataren.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brataren.app.domain.model.ExposureResultGroup
import com.brataren.app.domain.model.FindingActionTargetResolver
import com.brataren.app.domain.model.FindingVisibility
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.domain.model.RiskLevel
import com.brataren.app.ui.assets.BrataRenAssetBadge
import com.brataren.app.ui.assets.BrataRenAssets
import com.brataren.app.ui.settings.FindingSettingsActionUiState
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii

/**
 * Colour aliases shared by every card and chip below, so a palette change here restyles the whole
 * result screen at once.
 */
private val ResultInk = BrataRenPalette.Ink
private val ResultMuted = BrataRenPalette.Muted
private val ResultMist = BrataRenPalette.OrangeMist
private val ResultCard = Color.White
private val ResultWarning = BrataRenPalette.WarningTint
private val ResultReview = BrataRenPalette.ReviewTint
private val ResultAccent = BrataRenPalette.BurntOrange

/**
 * Entry point for the result screen. With the default actionStateForFinding, every finding gets
 * the disabled "No settings action available" state. That means no finding card is clickable and
 * every action button is disabled. The default onMarkFindingReviewed does nothing, so the "Mark
 * reviewed" button still appears but has no effect.
 */
@Composable
fun ReportInspectionResultContent(
    report: ReportDetail,
    modifier: Modifier = Modifier,
    actionStateForFinding: (ReportFinding) -> FindingSettingsActionUiState = {
        emptyFindingActionState()
    },
    onFindingAction: (ReportFinding) -> Unit = {},
    onMarkFindingReviewed: (ReportFinding) -> Unit = {}
) {
    // Sections appear in the order they are called below, 14 dp apart; the testTag gives UI tests
    // one root to look up the whole result.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag("inspection-result-detail"),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            BrataRenAssetBadge(
                asset = BrataRenAssets.ResultsSignal,
                size = 42.dp
            )
            Text(
                text = "Scan result",
                color = ResultInk,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
        }
        // Only ScoreCard, SummaryCard, FindingsByCategory and RecommendedNextSteps read the
        // report; the three cards called between them take no arguments, so their content does not
        // depend on this scan.
        ScoreCard(report)
        SummaryCard(report)
        AndroidInspectionLimitationsCard()
        EvidenceBoundaryStrip()
        AndroidInspectionTransparencySections()
        FindingsByCategory(
            findings = report.findings,
            actionStateForFinding = actionStateForFinding,
            onFindingAction = onFindingAction,
            onMarkFindingReviewed = onMarkFindingReviewed
        )
        RecommendedNextSteps(report.findings)
    }
}

// Score card on the inspection result screen: accessibility text,
// the trust score meter and a short caption.

@Composable
private fun ScoreCard(report: ReportDetail) {
    // A null score stays null through the safe call and means "pending". Any other value is
    // clamped, so 130 becomes 100 and -5 becomes 0 before it reaches the label and the meter.
    val score = report.trustScore?.coerceIn(0, 100)
    val accessibilityLabel = if (score == null) {
        "Phone Trust Score pending. Privacy score, not proof of monitoring."
    } else {
        "Phone Trust Score $score out of 100. Scan complete. Privacy score, not proof of monitoring."
    }
    // The semantics block gives the whole card one spoken description, built from the clamped
    // score, for example "Phone Trust Score 72 out of 100. Scan complete. …".
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("inspection-score-card")
            .semantics {
                contentDescription = accessibilityLabel
            },
        colors = CardDefaults.cardColors(containerColor = ResultInk),
        shape = RoundedCornerShape(BrataRenRadii.Card),
    ) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BrataRenAssetBadge(asset = BrataRenAssets.DashboardShield, size = 40.dp)
            Text("Phone Trust Score", color = BrataRenPalette.OrangeTint, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(12.dp))
        // onDarkBackground is true because the card container uses the ink colour. The meter label
        // follows the same null check as the accessibility text.
        SegmentedScoreMeter(
            score = score,
            modifier = Modifier.testTag("inspection-score-meter"),
            label = if (score == null) "Pending" else "Scan complete",
            onDarkBackground = true,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            "Scores are a guide, not proof that monitoring is happening.",
            color = Color.White.copy(alpha = 0.78f),
        )
    }
    }
}

@Composable
private fun SummaryCard(report: ReportDetail) {
    Card(
        shape = RoundedCornerShape(BrataRenRadii.Card),
        colors = CardDefaults.cardColors(containerColor = ResultCard),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = report.title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = ResultInk
            )
            // Both the spacer and the text sit inside the let, so a null or blank summary leaves
            // no extra gap under the title.
            report.summary?.takeIf { it.isNotBlank() }?.let { summary ->
                Spacer(Modifier.height(8.dp))
                Text(
                    text = summary,
                    color = ResultMuted
                )
            }
            Spacer(Modifier.height(10.dp))
            
            // The headline count comes from report.findingCount, not from the findings list, so it
            // can differ from the number of rows shown below.
            Text(
                text = "${report.findingCount.resultCountLabel} to review",
                color = ResultAccent,
                fontWeight = FontWeight.SemiBold
            )
            
            // Secondary breakdown showing what else was checked and its status
            val checkedAndNormalCount = report.findings.count { it.visibility == FindingVisibility.INFO || it.visibility == FindingVisibility.SUPPRESSED_BENIGN }
            // Both counts run over every finding, including ones kept in the main list. For
            // example, an INFO finding in the MANUAL_REVIEW group is counted as normal here but
            // still listed under Scan results.
            val reviewedCount = report.findings.count { it.visibility == FindingVisibility.USER_REVIEWED }
            // The breakdown line is hidden only when both counts are zero. With 0 normal and 2
            // reviewed it reads "0 items checked and normal · 2 items previously reviewed".
            if (checkedAndNormalCount > 0 || reviewedCount > 0) {
                Spacer(Modifier.height(4.dp))
                val normalStr = checkedAndNormalCount.resultCountLabel
                // The reviewed suffix collapses to an empty string when there are none, leaving
                // just "N items checked and normal".
                val reviewedStr = if (reviewedCount > 0) " · ${reviewedCount.resultCountLabel} previously reviewed" else ""
                Text(
                    text = "$normalStr checked and normal$reviewedStr",
                    style = MaterialTheme.typography.bodySmall,
                    color = ResultMuted
                )
            }
        }
    }
}

/**
 * Static card with no inputs; it states what kinds of evidence the screen can and cannot contain.
 */
@Composable
private fun EvidenceBoundaryStrip() {
    Card(
        modifier = Modifier.fillMaxWidth().testTag("evidence-boundary-strip"),
        shape = RoundedCornerShape(BrataRenRadii.Card),
        colors = CardDefaults.cardColors(containerColor = ResultMist),
    ) {
        Text(
            text = "Evidence in this screen includes only files and code written to disk. Unexpected outgoing traffic can only be checked with a consented DNS proxy, by routing traffic through the decoy-device VPN, or with an external network sniffer — Android has no per-app background connection log.",
            modifier = Modifier.padding(12.dp),
            color = ResultMuted
        )
    }
}

/**
 * Small bold title over muted body text; it is internal, so other screens in this module can reuse
 * the same look.
 */
@Composable
internal fun BoundaryItem(title: String, body: String) {
    Column {
        Text(title, fontWeight = FontWeight.Bold, color = ResultInk, style = MaterialTheme.typography.bodyMedium)
        Text(body, color = ResultMuted, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun FindingsByCategory(
    findings: List<ReportFinding>,
    actionStateForFinding: (ReportFinding) -> FindingSettingsActionUiState,
    onFindingAction: (ReportFinding) -> Unit,
    onMarkFindingReviewed: (ReportFinding) -> Unit,
) {
    // Every finding ends up in exactly one of the two lists below, because the second list is the
    // complement of the first under isMainVisible.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.testTag("findings-by-category")) {
        Text("Scan results", fontWeight = FontWeight.Bold, color = ResultInk, style = MaterialTheme.typography.titleMedium)
        // Findings not shown in the main list are summarized separately below.
        val visibleFindings = findings.filter { it.isMainVisible() }
        val checkedNormalFindings = findings.filterNot { it.isMainVisible() }
        // When nothing is main-visible, the fallback sentence is shown, and the checked-normal
        // card can still follow it.
        if (visibleFindings.isEmpty()) {
            Text(
                "No findings were detected in this scan. Still review account and location-sharing settings that Android cannot confirm.",
                color = ResultMuted,
            )
        } else {
            // Findings are sorted by group ordinal, then higher risk priority first, then title.
            // groupBy keeps that order inside each group, and toSortedMap orders the groups by
            // enum ordinal. For example, a HIGH finding titled "B" comes before a LOW finding
            // titled "A" in the same group.
            visibleFindings.sortedWith(
                compareBy<ReportFinding> { it.resultGroup.ordinal }
                    .thenByDescending { it.riskLevel.priority }
                    .thenBy { it.title },
            ).groupBy { it.resultGroup }.toSortedMap(compareBy { it.ordinal }).forEach { (resultGroup, groupFindings) ->
                ResultGroupSection(
                    resultGroup = resultGroup,
                    findings = groupFindings,
                    actionStateForFinding = actionStateForFinding,
                    onFindingAction = onFindingAction,
                    onMarkFindingReviewed = onMarkFindingReviewed,
                )
            }
        }
        if (checkedNormalFindings.isNotEmpty()) {
            // Only findings outside the main list reach this card, so its counts can be smaller
            // than the ones in SummaryCard.
            CheckedNormalSummary(
                findings = checkedNormalFindings,
            )
        }
    }
}

@Composable
private fun CheckedNormalSummary(findings: List<ReportFinding>) {
    // Only INFO, SUPPRESSED_BENIGN and USER_REVIEWED are counted. Both sentences always render, so
    // a zero count reads "0 items were previously reviewed".
    val checkedAndNormalCount = findings.count {
        it.visibility == FindingVisibility.INFO || it.visibility == FindingVisibility.SUPPRESSED_BENIGN
    }
    val reviewedCount = findings.count { it.visibility == FindingVisibility.USER_REVIEWED }
    Card(
        modifier = Modifier.fillMaxWidth().testTag("checked-normal-summary"),
        shape = RoundedCornerShape(BrataRenRadii.Card),
        colors = CardDefaults.cardColors(containerColor = ResultCard),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text("Checked but normal", fontWeight = FontWeight.Bold, color = ResultInk)
            Text(
                "${checkedAndNormalCount.resultCountLabel} matched expected app roles or were raw facts only. " +
                    "${reviewedCount.resultCountLabel} were previously reviewed and unchanged.",
                style = MaterialTheme.typography.bodySmall,
                color = ResultMuted,
            )
        }
    }
}

// Card for one result group: a header, a summary, then the findings grouped and sorted by category.
@Composable
private fun ResultGroupSection(
    resultGroup: ExposureResultGroup,
    findings: List<ReportFinding>,
    actionStateForFinding: (ReportFinding) -> FindingSettingsActionUiState,
    onFindingAction: (ReportFinding) -> Unit,
    onMarkFindingReviewed: (ReportFinding) -> Unit
) {
    // The tag uses the lowercased enum name, so DETECTED_FINDING gives
    // "result-group-detected_finding".
    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .testTag("result-group-${resultGroup.name.lowercase()}"),
        shape = RoundedCornerShape(BrataRenRadii.Card),
        colors = CardDefaults.cardColors(containerColor = ResultCard)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The header count is the size of this group's list, for example "<group label> - 3
            // items", or "1 item" for one finding.
            Text(
                text = "${resultGroup.displayLabel} - ${findings.size.resultCountLabel}",
                fontWeight = FontWeight.Bold,
                color = ResultInk
            )
            Text(
                text = resultGroupSummary(resultGroup),
                style = MaterialTheme.typography.bodySmall,
                color = ResultMuted
            )
            // Categories are ordered by plain string comparison of their keys, so "admin_apps"
            // comes before "location_permissions". Each category keeps the risk-then-title order
            // it got from FindingsByCategory, because groupBy preserves encounter order.
            findings
                .groupBy { it.categoryKey }
                .toSortedMap(compareBy { it })
                .forEach { (categoryKey, categoryFindings) ->
                    Text(
                        text = categoryKey.toDisplayLabel(),
                        color = ResultInk,
                        fontWeight = FontWeight.SemiBold
                    )
                    // actionStateForFinding is called again for every finding each time this
                    // section recomposes, so it should be cheap.
                    categoryFindings.forEach { finding ->
                        FindingItemRow(
                            finding = finding,
                            actionState = actionStateForFinding(finding),
                            onFindingAction = onFindingAction,
                            onMarkFindingReviewed = onMarkFindingReviewed
                        )
                    }
                }
        }
    }
}

@Composable
internal fun FindingItemRow(
    finding: ReportFinding,
    actionState: FindingSettingsActionUiState,
    onFindingAction: (ReportFinding) -> Unit,
    onMarkFindingReviewed: (ReportFinding) -> Unit,
) {
    // The whole card is clickable only when the action is enabled. Otherwise the plain Modifier
    // adds no click handling, so taps do nothing.
    val findingModifier = if (actionState.isEnabled) {
        // remember keyed on the callback and the finding keeps the same lambda instance across
        // recompositions. A new one is made only when either key changes.
        val handleFindingAction = remember(onFindingAction, finding) {
            { onFindingAction(finding) }
        }
        Modifier.clickable(onClick = handleFindingAction)
    } else {
        Modifier
    }

    // findingModifier is applied before testTag, so the tagged node is the one that carries the
    // click.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .then(findingModifier)
            .testTag("finding-item-${finding.id}"),
        shape = RoundedCornerShape(BrataRenRadii.Card),
        colors = CardDefaults.cardColors(containerColor = ResultMist)
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(7.dp)
        ) {
            // weight(1f) lets the title take all remaining width, keeping the chip at the right
            // edge. FindingStatusLabel returns Unit, which is non-null, so the elvis fallback to
            // RiskLabel runs only for a null or blank status.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    finding.title,
                    modifier = Modifier.weight(1f),
                    color = ResultInk,
                    fontWeight = FontWeight.SemiBold
                )
                // A non-blank status label takes the place of the risk label.
                finding.statusLabel?.takeIf { it.isNotBlank() }?.let { status ->
                    FindingStatusLabel(status = status)
                } ?: RiskLabel(riskLevel = finding.riskLevel)
            }
            Text(finding.description, color = ResultMuted, style = MaterialTheme.typography.bodyMedium)
            // Evidence, source boundary and recommendation lines each appear only when the value
            // is non-null and non-blank.
            finding.evidence?.takeIf { it.isNotBlank() }?.let { evidence ->
                Text("Evidence: $evidence", color = ResultMuted, style = MaterialTheme.typography.bodySmall)
            }
            finding.sourceBoundary?.takeIf { it.isNotBlank() }?.let { sourceBoundary ->
                Text(sourceBoundary, color = ResultMuted, style = MaterialTheme.typography.bodySmall)
            }
            finding.recommendation?.takeIf { it.isNotBlank() }?.let { recommendation ->
                Text("Why it matters: $recommendation", color = ResultInk, style = MaterialTheme.typography.bodySmall)
            }
            // This second remembered lambda has the same keys and target as the card click, so the
            // button and the card run the same action.
            val openFindingAction = remember(onFindingAction, finding) {
                { onFindingAction(finding) }
            }
            // The button stays visible even when disabled, and it shows the caller's label, so
            // users still see why no action is available.
            TextButton(
                onClick = openFindingAction,
                enabled = actionState.isEnabled,
                modifier = Modifier.testTag("finding-action-${finding.id}")
            ) {
                FindingActionLabel(actionState = actionState)
            }
            // "Mark reviewed" is offered only for ALERT or REVIEW findings that name an affected
            // package, and this button is always enabled.
            if (finding.isActionable && finding.affectedPackageName != null) {
                val markFindingReviewed = remember(onMarkFindingReviewed, finding) {
                    { onMarkFindingReviewed(finding) }
                }
                TextButton(
                    onClick = markFindingReviewed,
                    modifier = Modifier.testTag("finding-reviewed-${finding.id}")
                ) {
                    MarkReviewedLabel()
                }
            }
            // The reason line is shown whenever the state carries one, whether or not the action
            // is enabled.
            actionState.unavailableReason?.let { reason ->
                Text(reason, color = ResultMuted, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun FindingActionLabel(actionState: FindingSettingsActionUiState) {
    Text(actionState.label, fontWeight = FontWeight.SemiBold)
}

@Composable
private fun MarkReviewedLabel() {
    Text("Mark reviewed", fontWeight = FontWeight.SemiBold)
}

/**
 * The state shown when no settings navigator is passed: a disabled action with no reason line.
 */
internal fun emptyFindingActionState(): FindingSettingsActionUiState =
    FindingSettingsActionUiState(label = "No settings action available", isEnabled = false)

/**
 * The finding's own action as the resolver names it, without asking Android whether its screen
 * opens; the app passes the settings navigator's state instead.
 */
internal fun defaultActionStateForFinding(finding: ReportFinding): FindingSettingsActionUiState =
    FindingActionTargetResolver.resolve(finding.actionTarget, packageExists = true).let { action ->
        FindingSettingsActionUiState(
            label = finding.actionLabel ?: action.primaryLabel,
            isEnabled = action.isAvailable,
            unavailableReason = action.unavailableReason,
        )
    }

@Composable
private fun RecommendedNextSteps(findings: List<ReportFinding>) {
    // Recommendations come from every finding, not just the visible ones. Blanks are dropped and
    // exact duplicates are removed, keeping each text at its first position in report.findings.
    val recommendations = findings.mapNotNull { finding -> finding.recommendation?.takeIf(String::isNotBlank) }.distinct()
    // With no recommendations the function returns before emitting anything, so no empty card is
    // left behind.
    if (recommendations.isEmpty()) return
    Card(
        modifier = Modifier.fillMaxWidth().testTag("recommended-next-steps"),
        shape = RoundedCornerShape(BrataRenRadii.Card),
        colors = CardDefaults.cardColors(containerColor = ResultMist),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Next steps", color = ResultInk, fontWeight = FontWeight.Bold)
            // Numbering starts at 1, so the first step is shown as "1. …".
            recommendations.forEachIndexed { index, recommendation ->
                Text("${index + 1}. $recommendation", color = ResultMuted)
            }
        }
    }
}

@Composable
private fun RiskLabel(riskLevel: RiskLevel) {
    // The when is used as a value over RiskLevel, so adding a new level will not compile until it
    // gets a colour pair. MEDIUM and HIGH share the warning colours.
    val (background, foreground) =
        when (riskLevel) {
            RiskLevel.LOW -> ResultMist to ResultAccent
            RiskLevel.REVIEW -> ResultReview to BrataRenPalette.Review
            RiskLevel.MEDIUM, RiskLevel.HIGH -> ResultWarning to BrataRenPalette.Warning
        }

    Box(
        modifier =
            Modifier
                .background(background, RoundedCornerShape(BrataRenRadii.Chip))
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
private fun FindingStatusLabel(status: String) {
    // Status chips always use the review colours whatever the status text says, and they are
    // announced as "Finding status <status>".
    Box(
        modifier =
            Modifier
                .background(ResultReview, RoundedCornerShape(BrataRenRadii.Chip))
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .semantics { contentDescription = "Finding status $status" },
    ) {
        Text(
            text = status,
            style = MaterialTheme.typography.labelSmall,
            color = BrataRenPalette.Review,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Unlisted keys fall through to the generic sentence, so an unknown category still gets a summary.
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
 * The when is exhaustive over ExposureResultGroup, so a new group must get a summary sentence here
 * before this will compile.
 */
private fun resultGroupSummary(resultGroup: ExposureResultGroup): String =
    when (resultGroup) {
        ExposureResultGroup.DETECTED_FINDING -> "Verified combinations that deserve focused review."
        ExposureResultGroup.ACCESS_INVENTORY -> "Access Android reports, shown for awareness and review."
        ExposureResultGroup.CHANGED_SINCE_LAST_SCAN -> "Differences compared with the prior scan saved locally on this device."
        ExposureResultGroup.MANUAL_REVIEW -> "Items Android does not expose directly to apps."
    }

/**
 * Maps a category key to a rank. privacy_relationships and admin_apps share 0, and any unlisted
 * key gets 9.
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

// Text formatting for labels and counts, and checks on whether a finding should be shown or acted on.

private val RiskLevel.displayLabel: String
    get() = name.lowercase().replaceFirstChar { it.uppercase() }

/**
 * Singular only for exactly 1, so 0 gives "0 findings" and 1 gives "1 finding".
 */
private val Int.findingCountLabel: String
    get() = "$this ${if (this == 1) "finding" else "findings"}"

/**
 * Same rule with "item", so 1 gives "1 item" and 0 gives "0 items"; every count on this screen
 * uses this label.
 */
private val Int.resultCountLabel: String
    get() = "$this ${if (this == 1) "item" else "items"}"

/**
 * Only ALERT and REVIEW count as actionable. This decides both main-list membership and whether
 * "Mark reviewed" appears.
 */
private val ReportFinding.isActionable: Boolean
    get() = visibility == FindingVisibility.ALERT ||
        visibility == FindingVisibility.REVIEW

/**
 * MANUAL_REVIEW findings stay in the main list even when their visibility is INFO or
 * USER_REVIEWED.
 */
private fun ReportFinding.isMainVisible(): Boolean =
    isActionable || resultGroup == ExposureResultGroup.MANUAL_REVIEW

/**
 * Each underscore-separated word gets an upper-case first letter, so "location_permissions"
 * becomes "Location Permissions". Consecutive underscores produce empty words and so extra spaces.
 */
private fun String.toDisplayLabel(): String =
    split("_").joinToString(" ") { word ->
        word.replaceFirstChar { it.uppercase() }
    }
