/*
 * Builds the Compose screens for home, dashboard, onboarding, pricing and report-retention
 * settings, each placed in the shared BrataRenScreenColumn shell with a test tag on its root.
 * Screen data arrives as parameters, and every user decision leaves through a callback; only
 * onboarding answers and the settings pick live here, as remembered state. Per-item click handlers
 * are small classes that implement function types. Each is created inside remember, keyed on the
 * values it captures, so it is rebuilt whenever its question, plan, option or callback changes.
 * Onboarding answers sit in two snapshot maps keyed by question id, which the action classes write
 * and QuestionCard reads back.
 */
package com.brataren.app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brataren.app.ui.assets.BrataRenAssetBadge
import com.brataren.app.ui.assets.BrataRenAssets
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii
import com.brataren.app.ui.theme.BrataRenSpacing

/**
 * One retention choice. The id is the name of the ReportRetentionPeriod constant it stands for.
 */
data class RetentionOption(
    val id: String,
    val label: String,
    val description: String,
)

/**
 * Holds no state of its own: the score, label and categories come in, and both buttons only call
 * back.
 */
@Composable
fun BrataRenHomeScreen(
    trustScore: Int,
    trustLabel: String,
    categories: List<ExposureCategory>,
    onScan: () -> Unit,
    onSaved: () -> Unit,
    modifier: Modifier = Modifier,
) {
    /**
     * The test tag lands on the root Surface, so UI tests find each screen by a tag such as
     * home-screen.
     */
    BrataRenScreenColumn(modifier = modifier, testTag = "home-screen") {
        item {
            sectionCard(asset = BrataRenAssets.HomeRadar, title = "Phone Trust Score") {
                SegmentedScoreMeter(score = trustScore, label = trustLabel)
                // The fixed button tags are what UI tests use to drive navigation, so renaming
                // them breaks those lookups.
                Button(onClick = onScan, modifier = Modifier.fillMaxWidth().testTag("home-results")) {
                    Text("Go to privacy check")
                }
                OutlinedButton(onClick = onSaved, modifier = Modifier.fillMaxWidth().testTag("home-saved")) {
                    Text("Saved reports")
                }
            }
        }
        // Category ids serve as lazy-list keys and must be unique, because Compose rejects
        // duplicate keys at runtime. Stable keys also keep each card tied to its category when the
        // list reorders.
        items(categories, key = { it.id }) { category ->
            ExposureCategoryCard(category)
        }
    }
}

/**
 * Draws everything from one snapshot and keeps no state, so passing a new snapshot redraws every
 * section.
 */
@Composable
fun BrataRenDashboardScreen(
    snapshot: DashboardSnapshot,
    onScan: () -> Unit,
    onAllFindings: () -> Unit,
    onUpgrade: () -> Unit,
    modifier: Modifier = Modifier,
) {
    BrataRenScreenColumn(modifier = modifier, testTag = "dashboard-screen") {
        item {
            sectionCard(asset = BrataRenAssets.DashboardShield, title = "Dashboard") {
                Text(snapshot.userName, color = BrataRenPalette.Muted)
                SegmentedScoreMeter(score = snapshot.trustScore, label = snapshot.trustScoreLabel)
                Button(onClick = onScan, modifier = Modifier.fillMaxWidth().testTag("dashboard-scan")) {
                    // The main button's text comes from the snapshot, so its wording can vary
                    // while the button always calls onScan.
                    Text(snapshot.primaryAction)
                }
                OutlinedButton(onClick = onAllFindings, modifier = Modifier.fillMaxWidth().testTag("dashboard-results")) {
                    Text("See all findings")
                }
            }
        }
        // The same key rule as on the home screen applies: category ids must be unique in this
        // list.
        items(snapshot.categories, key = { it.id }) { category ->
            ExposureCategoryCard(category)
        }
        item {
            sectionCard(asset = BrataRenAssets.HistoryStack, title = "Recent activity") {
                // The empty-state line appears only when there is no activity. Otherwise the loop
                // below draws the entries and this message is skipped.
                if (snapshot.recentActivity.isEmpty()) {
                    Text("No saved reports yet.", color = BrataRenPalette.Muted)
                }
                // Each entry's tag embeds its id, for example activity-r1 for id r1, so tests can
                // tell entries apart only if ids are distinct.
                snapshot.recentActivity.forEach { event ->
                    Column(modifier = Modifier.testTag("activity-${event.id}")) {
                        Text(event.title, color = BrataRenPalette.Ink, fontWeight = FontWeight.Bold)
                        Text("${event.timestamp}: ${event.description}", color = BrataRenPalette.Muted)
                    }
                }
            }
        }
        item {
            sectionCard(asset = BrataRenAssets.PlanContext, title = "Plan usage") {
                // Each limit shows as one line. A usage with label Scans, used 3 and limit 5 reads
                // "Scans: 3 of 5"; an empty list shows only the button.
                snapshot.usageLimits.forEach { usage ->
                    Text("${usage.label}: ${usage.used} of ${usage.limit}", color = BrataRenPalette.Ink)
                }
                OutlinedButton(onClick = onUpgrade, modifier = Modifier.fillMaxWidth().testTag("dashboard-billing")) {
                    Text("See plans")
                }
            }
        }
    }
}

/**
 * Answers are held only while this screen is shown; Done hands over to onDone.
 */
@Composable
fun BrataRenOnboardingScreen(
    questions: List<OnboardingQuestion>,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Single-choice answers map a question id to the picked option. Because the key is the id, an
    // answer stays with its question across recompositions and reorders.
    val selectedSingle = remember { mutableStateMapOf<String, String>() }
    // Multiple-choice answers map a question id to the set of picked options. A missing key means
    // nothing is picked yet.
    val selectedMultiple = remember { mutableStateMapOf<String, Set<String>>() }
    BrataRenScreenColumn(modifier = modifier, testTag = "onboarding-screen") {
        item {
            sectionCard(asset = BrataRenAssets.ScanPulse, title = "Getting started") {
                Text("Answer a few questions, then open your dashboard.", color = BrataRenPalette.Muted)
            }
        }
        // Items are laid out by index so each row reads its question from the list. Key and
        // content type come per index from helper objects that are given the same list.
        items(
            count = questions.size,
            key = OnboardingQuestionKeyAtIndex({ (it as OnboardingQuestion).id }, questions),
            contentType = OnboardingQuestionContentTypeAtIndex(OnboardingQuestionContentType, questions),
        ) { index ->
            val question = questions[index]
            // A new question replaces the stored callbacks, so answers are never written under an
            // old id.
            val onSingleSelected = remember(question) { OnboardingSelectSingleAction(selectedSingle, question) }
            val onMultiToggled = remember(question) { OnboardingSelectMultipleAction(selectedMultiple, question) }
            // Reading the maps here makes this item recompose when its own answer changes. A
            // question with no answer gets null or an empty set.
            QuestionCard(
                question = question,
                selectedOption = selectedSingle[question.id],
                selectedOptions = selectedMultiple[question.id] ?: emptySet(),
                onSingleSelected = onSingleSelected,
                onMultiToggled = onMultiToggled,
            )
        }
        item {
            // Done does not look at the answers, so it can be pressed with every question
            // unanswered.
            Button(onClick = onDone, modifier = Modifier.fillMaxWidth().testTag("onboarding-done")) {
                Text("Done")
            }
        }
    }
}

/**
 * The only thing that leaves this screen is a plan choice, sent to onUpgrade together with the
 * chosen plan.
 */
@Composable
fun BrataRenPricingScreen(
    plans: List<PricingPlan>,
    onUpgrade: (PricingPlan) -> Unit,
    modifier: Modifier = Modifier,
) {
    BrataRenScreenColumn(modifier = modifier, testTag = "pricing-screen") {
        item {
            sectionCard(asset = BrataRenAssets.BillingUnavailable, title = "Plans") {
                Text("Billing is not connected, so choosing a plan buys nothing.", color = BrataRenPalette.Muted)
            }
        }
        // As with onboarding, plans are laid out by index, and key and content type come from
        // per-index helpers given the plans list.
        items(
            count = plans.size,
            key = PricingPlanKeyAtIndex({ PricingPlanKey(it as PricingPlan) }, plans),
            contentType = PricingPlanContentTypeAtIndex(PricingPlanContentType, plans),
        ) { index ->
            val plan = plans[index]
            // The remember is keyed on both the plan and onUpgrade. A new plan or a new callback
            // from the caller therefore replaces the action, so a click is never bound to stale
            // values.
            val onChoosePlan = remember(plan, onUpgrade) { ChoosePricingPlanAction(onUpgrade, plan) }
            PricingPlanCard(plan, onChoosePlan)
        }
    }
}

/**
 * selectedRetention is the stored period's name. The pick on screen is saved only by the save
 * button, and it resets to the stored choice whenever that changes.
 */
@Composable
fun BrataRenSettingsScreen(
    options: List<RetentionOption>,
    selectedRetention: String,
    onRetentionChange: (RetentionOption) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The state is recreated whenever the stored name or the options change, which throws away any
    // unsaved pick. A stored name with no match among the ids starts on the first option. Options
    // must not be empty, because first() throws NoSuchElementException on an empty list.
    val selectedOption = remember(selectedRetention, options) {
        mutableStateOf(options.firstOrNull { it.id == selectedRetention } ?: options.first())
    }
    BrataRenScreenColumn(modifier = modifier, testTag = "settings-screen") {
        item {
            // Both actions receive the same MutableState object, and each is rebuilt when that
            // object is replaced after the keys above change.
            val onSelectRetention = remember(selectedOption) { SelectRetentionAction(selectedOption) }
            val onSaveRetention = remember(onRetentionChange, selectedOption) {
                SaveRetentionAction(onRetentionChange, selectedOption)
            }
            // The value is read here, while this item composes, so the item recomposes and the
            // radio buttons move whenever the state changes.
            RetentionCard(selectedRetentionValue(selectedOption), options, onSelectRetention, onSaveRetention)
        }
    }
}

/**
 * Reads the current pick. When called during composition, the read subscribes the caller to later
 * changes.
 */
internal fun selectedRetentionValue(selectedRetention: MutableState<RetentionOption>): RetentionOption =
    selectedRetention.value

/**
 * Writes a new pick into the state, which recomposes its readers; this write persists nothing.
 */
internal fun setSelectedRetentionValue(selectedRetention: MutableState<RetentionOption>, option: RetentionOption) {
    selectedRetention.value = option
}

// Stores the option picked for a single-choice question.
internal class OnboardingSelectSingleAction(
    private val selectedSingle: SnapshotStateMap<String, String>,
    private val question: OnboardingQuestion,
) : (String) -> Unit {
    /**
     * Overwrites any earlier answer for the question, so at most one option is stored per id.
     */
    override fun invoke(option: String) {
        selectedSingle[question.id] = option
    }
}

// Adds the option to a multiple-choice answer, or removes it when it is already chosen.
internal class OnboardingSelectMultipleAction(
    private val selectedMultiple: SnapshotStateMap<String, Set<String>>,
    private val question: OnboardingQuestion,
) : (String) -> Unit {
    /**
     * A missing entry is treated as no options chosen yet.
     */
    override fun invoke(option: String) {
        val chosen = selectedMultiple[question.id] ?: emptySet()
        // A new set is stored instead of changing the old one, so the snapshot map sees the
        // assignment and readers recompose. For example, starting from {a}, toggling b gives {a,
        // b}, and toggling a then gives {b}.
        selectedMultiple[question.id] = if (option in chosen) chosen - option else chosen + option
    }
}

/**
 * Shows one question, with checkboxes when multiSelect is set and radio buttons otherwise. It
 * stores nothing and reports picks through the two callbacks.
 */
@Composable
private fun QuestionCard(
    question: OnboardingQuestion,
    selectedOption: String?,
    selectedOptions: Set<String>,
    onSingleSelected: (String) -> Unit,
    onMultiToggled: (String) -> Unit,
) {
    sectionCard(asset = BrataRenAssets.ReviewMarker, title = question.title) {
        // The hint follows multiSelect, the same flag that chooses between checkboxes and radio
        // buttons below.
        Text(if (question.multiSelect) "Choose all that apply." else "Choose one.", color = BrataRenPalette.Muted)
        question.options.forEach { option ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (question.multiSelect) {
                    // Checked state comes from the selected set. The change handler is remembered
                    // per callback and option, so it is not rebuilt on every recomposition.
                    Checkbox(
                        checked = option in selectedOptions,
                        onCheckedChange = remember(onMultiToggled, option) { ToggleQuestionOptionAction(onMultiToggled, option) },
                        modifier = Modifier.testTag("answer-${question.id}-$option"),
                    )
                } else {
                    // A radio is selected only when its text equals the stored answer, so a null
                    // answer selects none.
                    RadioButton(
                        selected = option == selectedOption,
                        onClick = { onSingleSelected(option) },
                        modifier = Modifier.testTag("answer-${question.id}-$option"),
                    )
                }
                Text(option, color = BrataRenPalette.Ink)
            }
        }
    }
}

/**
 * Displays a single plan and passes clicks to the action built for it by the pricing screen.
 */
@Composable
private fun PricingPlanCard(
    plan: PricingPlan,
    onChoosePlan: () -> Unit,
) {
    // Price and interval are joined by one space, so a price of 4.99 with interval month shows
    // "4.99 month".
    sectionCard(asset = BrataRenAssets.PlanContext, title = plan.name) {
        Text(
            "${plan.price} ${plan.interval}",
            color = BrataRenPalette.BurntOrange,
            fontWeight = FontWeight.Bold,
        )
        Text(plan.description, color = BrataRenPalette.Muted)
        plan.features.forEach { feature ->
            Text(feature, color = BrataRenPalette.Ink, style = MaterialTheme.typography.bodySmall)
        }
        // The button tag embeds the plan id, for example choose-plan-pro for id pro.
        Button(onClick = onChoosePlan, modifier = Modifier.fillMaxWidth().testTag("choose-plan-${plan.id}")) {
            Text(plan.cta)
        }
    }
}

/**
 * Draws one radio row per option plus a save button. Selection and saving arrive as separate
 * callbacks.
 */
@Composable
private fun RetentionCard(
    selectedOption: RetentionOption,
    options: List<RetentionOption>,
    onSelectRetention: (RetentionOption) -> Unit,
    onSaveRetention: () -> Unit,
) {
    sectionCard(asset = BrataRenAssets.RetentionClock, title = "Saved report retention") {
        options.forEach { option ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Options are data classes, so a row is marked only when its id, label and
                // description all equal the selected value.
                RadioButton(
                    selected = option == selectedOption,
                    onClick = { onSelectRetention(option) },
                    modifier = Modifier.testTag("retention-option-${option.id}"),
                )
                // The weight lets the text column take the width left beside the radio button.
                Column(modifier = Modifier.weight(1f)) {
                    Text(option.label, color = BrataRenPalette.Ink, fontWeight = FontWeight.Bold)
                    Text(option.description, color = BrataRenPalette.Muted, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        // The save button is the only control here wired to onSaveRetention.
        Button(onClick = onSaveRetention, modifier = Modifier.fillMaxWidth().testTag("save-retention")) {
            Text("Save retention")
        }
    }
}

/**
 * Displays one category with a badge chosen by its risk level.
 */
@Composable
private fun ExposureCategoryCard(category: ExposureCategory) {
    // Each card's tag embeds the category id, the same id the lists above use as the key.
    Card(
        modifier = Modifier.fillMaxWidth().testTag("category-${category.id}"),
        shape = RoundedCornerShape(BrataRenRadii.Card),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = BorderStroke(1.dp, BrataRenPalette.SoftBorder),
    ) {
        Row(
            modifier = Modifier.padding(BrataRenSpacing.CardPadding),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The when covers all three risk levels with no else branch, so adding a level needs a
            // badge here before the code compiles.
            BrataRenAssetBadge(
                asset = when (category.riskLevel) {
                    RiskLevel.Low -> BrataRenAssets.LowRisk
                    RiskLevel.Medium -> BrataRenAssets.MediumRisk
                    RiskLevel.Review -> BrataRenAssets.ReviewMarker
                },
                size = 40.dp,
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(category.title, color = BrataRenPalette.Ink, fontWeight = FontWeight.Bold)
                Text(category.description, color = BrataRenPalette.Muted)
                // The status line joins the level's label and the status. A label of Medium with
                // status "Needs review" reads "Medium: Needs review".
                Text(
                    "${category.riskLevel.label}: ${category.status}",
                    color = BrataRenPalette.BurntOrange,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}

/**
 * The shell every screen here shares: a background Surface with one LazyColumn, spaced like the
 * results and saved-reports screens.
 */
@Composable
private fun BrataRenScreenColumn(
    modifier: Modifier,
    testTag: String,
    content: LazyListScope.() -> Unit,
) {
    // The caller's modifier comes first and the tag is added after it, so sizing from the caller
    // still applies to the tagged Surface.
    Surface(
        modifier = modifier.testTag(testTag),
        color = MaterialTheme.colorScheme.background,
    ) {
        // Content padding, rather than outer padding, lets items scroll through the edge area
        // while the first and last items still start inset. CardGap sets the space between each
        // pair of neighbouring items.
        LazyColumn(
            contentPadding = PaddingValues(
                horizontal = BrataRenSpacing.ScreenHorizontal,
                vertical = BrataRenSpacing.ScreenVertical,
            ),
            verticalArrangement = Arrangement.spacedBy(BrataRenSpacing.CardGap),
            content = content,
        )
    }
}
