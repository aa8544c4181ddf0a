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
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brataren.app.BrataRenAppContainer
import com.brataren.app.data.export.ReportShareIntentFactory
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportSummary
import com.brataren.app.ui.settings.AndroidSettingsNavigator
import com.brataren.app.ui.state.BrataRenAppViewModel
import com.brataren.app.ui.state.ReportExportArtifact
import com.brataren.app.ui.theme.BrataRenTheme
import kotlinx.coroutines.launch

@Composable
fun BrataRenApp(
    shareLauncher: ((ReportExportArtifact) -> Boolean)? = null
) {
    val context = LocalContext.current
    // The container and the settings navigator take the application context, so they do not keep
    // the Activity alive. `remember` builds each of them once for as long as this composable stays
    // in the composition.
    val appContainer = remember { BrataRenAppContainer(context.applicationContext) }
    val viewModel: BrataRenAppViewModel = remember { appContainer.createAppViewModel() }
    val settingsNavigator = remember { AndroidSettingsNavigator(context.applicationContext) }
    val coroutineScope = rememberCoroutineScope()
    // The app starts on Home. Onboarding is reached only from its navigation tab.
    var screen by remember { mutableStateOf(NativeScreen.Home) }
    val uiState = viewModel.uiState
    // Keyed on the remembered view model, so `load()` runs once when this enters the composition,
    // not on every recomposition.
    LaunchedEffect(viewModel) {
        viewModel.load()
    }
    // Fall back to the system share sheet when no launcher is supplied.
    val launchShare = shareLauncher ?: { artifact ->
        runCatching {
            // Any exception from starting the chooser, such as no activity to handle it, is caught
            // and reported to the view model as `false` instead of crashing.
            context.startActivity(ReportShareIntentFactory.createChooserIntent(context, artifact))
        }.isSuccess
    }

    BrataRenTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .testTag("brataren-root")
        ) {
            BrataRenTopHeader()
            // Weight 1 lets the active screen take the height left between the header and the
            // navigation bar.
            val screenModifier = Modifier.weight(1f)
            // Rebuilt on every recomposition from the current UI state, so Home and Dashboard
            // always show the latest report and saved list.
            val snapshot = dashboardSnapshotFromState(uiState.currentReport, uiState.savedReports)
            when (screen) {
                // The screen switches to Dashboard at once, without waiting for
                // `completeOnboarding()` to finish.
                NativeScreen.Onboarding -> BrataRenOnboardingScreen(
                    questions = BrataRenProductionConfig.onboardingQuestions,
                    onDone = {
                        coroutineScope.launch { viewModel.completeOnboarding() }
                        screen = NativeScreen.Dashboard
                    },
                    modifier = screenModifier
                )
                NativeScreen.Home -> {
                    BrataRenHomeScreen(
                        trustScore = snapshot.trustScore,
                        trustLabel = snapshot.trustScoreLabel,
                        categories = snapshot.categories,
                        onScan = { screen = NativeScreen.Results },
                        onSaved = { screen = NativeScreen.Saved },
                        modifier = screenModifier
                    )
                }
                // Scan switches to Results before launching the scan, so progress is visible while
                // it runs.
                NativeScreen.Dashboard -> {
                    BrataRenDashboardScreen(
                        snapshot = snapshot,
                        onScan = {
                            screen = NativeScreen.Results
                            coroutineScope.launch { viewModel.runCurrentScan() }
                        },
                        onAllFindings = { screen = NativeScreen.Results },
                        onUpgrade = { screen = NativeScreen.Pricing },
                        modifier = screenModifier
                    )
                }
                NativeScreen.Results -> ScanResultsScreen(
                    currentReport = uiState.currentReport,
                    scanProgress = uiState.scanProgress,
                    statusMessage = uiState.statusMessage,
                    onRunScan = {
                        coroutineScope.launch {
                            viewModel.runCurrentScan()
                            screen = NativeScreen.Results
                        }
                    },
                    modifier = screenModifier,
                    onNavigateToSettings = settingsNavigator::openSettings,
                    onOpenNativeSettings = { finding ->
                        settingsNavigator.openSettingsForFinding(finding) {}
                    },
                    onRequestGuidedRemoval = { finding ->
                        coroutineScope.launch {
                            viewModel.requestPrepareGuidedRemoval(finding)
                        }
                    }
                )
                // Clearing moves to Home immediately, while the clear may still be running in its
                // coroutine.
                NativeScreen.Saved -> SavedReportsScreen(
                    currentReport = uiState.currentReport,
                    savedReports = uiState.savedReports,
                    exportHistory = uiState.exportHistory,
                    retentionPeriod = uiState.retentionPeriod,
                    exportArtifact = uiState.lastExportArtifact,
                    statusMessage = uiState.statusMessage,
                    onOpenSavedReport = { reportId ->
                        coroutineScope.launch { viewModel.openSavedReport(reportId) }
                    },
                    onExportCurrentReport = {
                        coroutineScope.launch { viewModel.exportCurrentReport() }
                    },
                    onClearCurrentReport = {
                        coroutineScope.launch { viewModel.clearCurrentReport() }
                        screen = NativeScreen.Home
                    },
                    onShareLatestExport = {
                        coroutineScope.launch { viewModel.shareLatestExport(launchShare) }
                    },
                    onRetentionPeriodChange = { period ->
                        coroutineScope.launch { viewModel.selectRetentionPeriod(period) }
                    },
                    modifier = screenModifier,
                    onNavigateToSettings = settingsNavigator::openSettings,
                    onOpenNativeSettings = { finding ->
                        settingsNavigator.openSettingsForFinding(finding) {}
                    }
                )
                NativeScreen.Pricing -> BrataRenPricingScreen(
                    plans = BrataRenProductionConfig.pricingPlans,
                    onUpgrade = {},
                    modifier = screenModifier
                )
                // The selection is passed as the retention enum's `name`, so option strings must
                // match those names.
                NativeScreen.Settings -> BrataRenSettingsScreen(
                    options = BrataRenProductionConfig.retentionOptions,
                    selectedRetention = uiState.retentionPeriod.name,
                    onRetentionChange = { option ->
                        coroutineScope.launch { viewModel.selectRetentionPeriod(option) }
                    },
                    modifier = screenModifier
                )
            }
            // One tab is made for every `NativeScreen` entry, so adding an enum value also adds a
            // tab.
            NavigationBar(
                containerColor = MaterialTheme.colorScheme.surface,
                tonalElevation = 3.dp,
                content = {
                    NativeScreen.entries.forEach { item ->
                        NavigationBarItem(
                            selected = screen == item,
                            onClick = { screen = item },
                            label = { Text(item.label, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                            icon = {
                                Icon(item.icon, contentDescription = item.label)
                            }
                        )
                    }
                }
            )
        }
    }
}

@Composable
private fun BrataRenTopHeader() {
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
                Text(
                    text = "BrataRen",
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                TextButton(
                    onClick = {},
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
 * Builds the dashboard model from view-model state. With no current report or no findings, it
 * shows a single placeholder category and a trust score of 100.
 */
internal fun dashboardSnapshotFromState(
    currentReport: ReportDetail?,
    savedReports: List<ReportSummary>
): DashboardSnapshot {
    // The five highest-priority findings are kept. Sorting is stable, so ties keep their report
    // order. For example, 8 findings give 5 categories, and 2 give 2.
    val categories = currentReport
        ?.findings
        ?.sortedByDescending { it.riskLevel.priority }
        ?.take(5)
        ?.map { finding ->
            ExposureCategory(
                id = finding.id,
                title = finding.title,
                body = finding.description,
                risk = when (finding.riskLevel.name) {
                    "LOW" -> RiskLevel.Low
                    "MEDIUM" -> RiskLevel.Medium
                    else -> RiskLevel.Review
                },
                remedy = finding.recommendation ?: "Review when ready"
            )
        }
        .orEmpty()
    return DashboardSnapshot(
        phone = "Android device",
        trustScore = currentReport?.trustScore ?: 100,
        trustScoreLabel = if (currentReport == null) "No saved check yet" else "Latest phone check",
        nextRemedy = "Start privacy check",
        categories = categories.ifEmpty {
            listOf(
                ExposureCategory(
                    id = "no_saved_scan",
                    title = "No saved check yet",
                    body = "Run a privacy check to review what Android lets BrataRen see. Android limits what any app can see, so this is a focused phone check, not a full investigation.",
                    risk = RiskLevel.Low,
                    remedy = "Ready to check"
                )
            )
        },
        recentActivity = savedReports.take(3).map { report ->
            ActivityEvent(
                id = report.id,
                title = report.title,
                domain = "${report.findingCount} findings saved locally",
                action = "Saved report",
                risk = RiskLevel.Low
            )
        },
        planUsage = listOf(
            UsageLimit(
                label = "Saved reports",
                used = savedReports.size,
                limit = 3
            )
        )
    )
}
