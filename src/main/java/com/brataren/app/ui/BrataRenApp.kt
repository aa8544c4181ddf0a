/*
 * Builds the app's root Compose UI. On first composition it creates the app container, the view
 * model and the settings navigator once, starts a load, and keeps the current screen in remembered
 * state. On every recomposition it builds a dashboard snapshot from the view model's current
 * report and saved reports. A `when` over the screen value then picks the screen that fills the
 * space between the top header and the navigation bar. Screen callbacks either set the screen
 * state directly or are action objects built from the coroutine scope, view model, screen state,
 * settings navigator or share launcher.
 */
package com.brataren.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brataren.app.BrataRenAppContainer
import com.brataren.app.data.export.ReportShareIntentFactory
import com.brataren.app.domain.FREE_SAVED_REPORT_LIMIT
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportSummary
import com.brataren.app.ui.settings.AndroidSettingsNavigator
import com.brataren.app.ui.state.BrataRenAppViewModel
import com.brataren.app.ui.state.ReportExportArtifact
import com.brataren.app.ui.theme.BrataRenTheme

/**
 * Root composable. When `shareLauncher` is given, it replaces the chooser-based share below and
 * must return whether sharing started.
 */
@Composable
fun BrataRenApp(
    shareLauncher: ((ReportExportArtifact) -> Boolean)? = null
) {
    val context = LocalContext.current
    // `remember` without keys keeps one container for as long as this composable stays in the
    // composition. Using `applicationContext` keeps that long-lived object from holding the
    // activity context.
    val appContainer = remember { BrataRenAppContainer(context.applicationContext) }
    // The view model is remembered too, so recompositions reuse the same instance and the state it
    // holds.
    val viewModel: BrataRenAppViewModel = remember { appContainer.createAppViewModel() }
    val settingsNavigator = remember { AndroidSettingsNavigator(context.applicationContext) }
    val coroutineScope = rememberCoroutineScope()
    // The app starts on Home. Onboarding has no navigation tab; the header's sign-in button opens it.
    val screen = remember { mutableStateOf(NativeScreen.Home) }
    // This is read on every recomposition, and each screen below receives only the fields it
    // needs.
    val uiState = viewModel.uiState
    // The effect is keyed on the remembered view model, so `load()` runs once when the composable
    // enters the composition, not on every recomposition.
    LaunchedEffect(viewModel) {
        viewModel.load()
    }
    // Fall back to the system share sheet when no launcher is supplied.
    val launchShare = shareLauncher ?: { artifact ->
        runCatching {
            // `runCatching` turns any exception from `startActivity`, such as no activity being
            // able to handle the chooser, into a `false` result instead of a crash.
            context.startActivity(ReportShareIntentFactory.createChooserIntent(context, artifact))
        }.isSuccess
    }

    BrataRenTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .testTag("brataren-root")
        ) {
            // The header gets its sign-in callback as an action object built from the same screen
            // state the `when` below reads.
            BrataRenTopHeader(onSignIn = OnboardingScreenAction(screen))
            // Inside the Column, `weight(1f)` gives the chosen screen all the height left between
            // the header and the navigation bar. The same modifier is passed to whichever screen
            // is active.
            val screenModifier = Modifier.weight(1f)
            // The snapshot is rebuilt on every recomposition, even when the active screen does not
            // use it.
            val snapshot = dashboardSnapshotFromState(uiState.currentReport, uiState.savedReports)
            when (screen.value) {
                // Finishing onboarding moves to Dashboard, not back to Home.
                NativeScreen.Onboarding -> BrataRenOnboardingScreen(
                    questions = BrataRenSampleData.onboardingQuestions,
                    onDone = { screen.value = NativeScreen.Dashboard },
                    modifier = screenModifier
                )
                // Home only switches screens: its scan button opens Results directly, unlike
                // Dashboard and Saved, which pass a `GenerateScanAction`.
                NativeScreen.Home -> {
                    BrataRenHomeScreen(
                        trustScore = snapshot.trustScore,
                        trustLabel = snapshot.trustScoreLabel,
                        categories = snapshot.categories,
                        onScan = { screen.value = NativeScreen.Results },
                        onSaved = { screen.value = NativeScreen.Saved },
                        modifier = screenModifier
                    )
                }
                // The scan action here gets the screen state as well as the view model and scope,
                // while `onAllFindings` only changes the screen.
                NativeScreen.Dashboard -> {
                    BrataRenDashboardScreen(
                        snapshot = snapshot,
                        onScan = GenerateScanAction(coroutineScope, screen, viewModel),
                        onAllFindings = { screen.value = NativeScreen.Results },
                        onUpgrade = NavigateToPricing(screen),
                        modifier = screenModifier
                    )
                }
                // Results and Saved each build their own finding-action objects from the one
                // shared `settingsNavigator`. New instances are made on each recomposition.
                NativeScreen.Results -> ScanResultsScreen(
                    report = uiState.currentReport,
                    scanProgress = uiState.scanProgress,
                    statusMessage = uiState.statusMessage,
                    onStartScan = GenerateScanAction(coroutineScope, screen, viewModel),
                    modifier = screenModifier,
                    actionStateForFinding = FindingActionStateReference(settingsNavigator),
                    onFindingAction = FindingSettingsHandler(settingsNavigator),
                    onMarkFindingReviewed = MarkFindingReviewedAction(coroutineScope, viewModel)
                )
                // Export results go through `launchShare`, so they use either the caller's
                // launcher or the chooser fallback above.
                NativeScreen.Saved -> SavedReportsScreen(
                    report = uiState.currentReport,
                    savedReports = uiState.savedReports,
                    exportHistory = uiState.exportHistory,
                    retentionPeriod = uiState.retentionPeriod,
                    exportArtifact = uiState.lastExportArtifact,
                    statusMessage = uiState.statusMessage,
                    onGenerate = GenerateScanAction(coroutineScope, screen, viewModel),
                    onSelectReport = SelectReportAction(coroutineScope, viewModel),
                    onDeleteReport = DeleteSelectedReportAction(coroutineScope, viewModel),
                    onRecordExport = ExportAndShareAction(coroutineScope, viewModel, launchShare),
                    onRetention = RetentionPeriodHandler(coroutineScope, viewModel),
                    modifier = screenModifier,
                    actionStateForFinding = FindingActionStateReference(settingsNavigator),
                    onFindingAction = FindingSettingsHandler(settingsNavigator)
                )
                // Plans come from `BrataRenSampleData`, not from `uiState`.
                NativeScreen.Pricing -> BrataRenPricingScreen(
                    plans = BrataRenSampleData.pricingPlans,
                    onUpgrade = PricingPlanNoOp,
                    modifier = screenModifier
                )
                // The current retention is passed as the enum constant's `name` string, not as the
                // value itself, while changes go back through a handler built on the view model.
                NativeScreen.Settings -> BrataRenSettingsScreen(
                    options = BrataRenSampleData.retentionOptions,
                    selectedRetention = uiState.retentionPeriod.name,
                    onRetentionChange = RetentionOptionHandler(coroutineScope, viewModel),
                    modifier = screenModifier
                )
            }
            // One tab is made for every `NativeScreen` entry shown in navigation, so adding such an
            // enum value also adds a tab.
            NavigationBar(
                containerColor = MaterialTheme.colorScheme.surface,
                tonalElevation = 3.dp,
                content = {
                    NavigationBarItems(screen)
                }
            )
        }
    }
}

/**
 * Lays out a fixed badge, then a title that takes the spare width, then a sign-in button.
 * `statusBarsPadding` keeps the row below the system status bar.
 */
@Composable
private fun BrataRenTopHeader(onSignIn: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 2.dp,
        content = {
            Row(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A 32dp square with 8dp rounded corners, filled with the primary color, and its
                // text centered.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .background(MaterialTheme.colorScheme.primary, shape = RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "PR",
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontWeight = FontWeight.ExtraBold,
                        fontSize = 12.sp
                    )
                }
                // `weight(1f)` makes the title take all the free width, which pushes the sign-in
                // button to the end of the row.
                Text(
                    text = "BrataRen",
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                // The button is at most 120dp wide and at least 40dp tall, and its test tag lets
                // UI tests find it.
                TextButton(
                    onClick = onSignIn,
                    modifier = Modifier
                        .widthIn(max = 120.dp)
                        .heightIn(min = 40.dp)
                        .testTag("brataren-signin")
                ) {
                    Icon(Icons.Rounded.Person, contentDescription = "Sign in or go to account")
                    Spacer(Modifier.width(5.dp))
                    Text("Sign in", style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    )
}

/**
 * A pure mapping with no Compose or view-model access, so it can be called directly. When there is
 * no report, it returns a score of 100, a single placeholder category and an empty recent-activity
 * list.
 */
internal fun dashboardSnapshotFromState(
    currentReport: ReportDetail?,
    savedReports: List<ReportSummary>
): DashboardSnapshot {
    // This keeps at most five findings, ordered by `riskLevel.priority` with the highest first.
    // The sort is stable, so equal priorities keep their report order; for example, eight findings
    // become the top five. Risk maps by enum name: LOW to Low, MEDIUM to Medium, and any other
    // name to Review. A null report becomes an empty list through `orEmpty`.
    val categories = currentReport
        ?.findings
        ?.sortedByDescending { it.riskLevel.priority }
        ?.take(5)
        ?.map { finding ->
            ExposureCategory(
                id = finding.id,
                title = finding.title,
                description = finding.description,
                riskLevel = when (finding.riskLevel.name) {
                    "LOW" -> RiskLevel.Low
                    "MEDIUM" -> RiskLevel.Medium
                    else -> RiskLevel.Review
                },
                status = finding.recommendation ?: "Review when ready"
            )
        }
        .orEmpty()
    // `recentActivity` takes the first three saved reports in list order and marks each one Low.
    // The usage limit's `used` value is the raw count of saved reports and is not clamped, so it
    // can be larger than `FREE_SAVED_REPORT_LIMIT`.
    return DashboardSnapshot(
        userName = "Android device",
        trustScore = currentReport?.trustScore ?: 100,
        trustScoreLabel = if (currentReport == null) "No saved check yet" else "Latest phone check",
        primaryAction = "Start privacy check",
        categories = categories.ifEmpty {
            // The placeholder appears only when there is no report at all. A report with zero
            // findings keeps an empty category list.
            if (currentReport != null) emptyList() else listOf(
                ExposureCategory(
                    id = "no_saved_scan",
                    title = "No saved check yet",
                    description = "Run a privacy check to review what Android lets BrataRen see. Android limits what any app can see, so this is a focused phone check, not a full investigation.",
                    riskLevel = RiskLevel.Low,
                    status = "Ready to check"
                )
            )
        },
        recentActivity = savedReports.take(3).map { report ->
            ActivityEvent(
                id = report.id,
                title = report.title,
                description = "${report.findingCount} findings saved locally",
                timestamp = "Saved report",
                riskLevel = RiskLevel.Low
            )
        },
        usageLimits = listOf(
            UsageLimit(
                label = "Saved reports",
                used = savedReports.size,
                limit = FREE_SAVED_REPORT_LIMIT
            )
        )
    )
}
