package com.brataren.app.ui.assets

import androidx.compose.ui.graphics.Color
import com.brataren.app.ui.theme.BrataRenPalette

/**
 * Fixed catalog of the app's illustrative assets. Each asset has an id, a display label, a
 * category and a drawing pattern.
 */
object BrataRenAssets {
    /**
     * Ids are unique kebab-case strings, but nothing checks that. The category is a free-form
     * string, so a misspelled category quietly starts a new group. Patterns repeat across assets,
     * so a pattern alone does not identify one asset.
     */
    val HomeRadar = asset("home-radar", "Home radar", "navigation", BrataRenAssetPattern.Radar)
    val DashboardShield = asset("dashboard-shield", "Dashboard shield", "navigation", BrataRenAssetPattern.Shield)
    val ResultsSignal = asset("results-signal", "Results signal", "navigation", BrataRenAssetPattern.Signal)
    val SavedReport = asset("saved-report", "Saved report", "navigation", BrataRenAssetPattern.Report)
    val BillingKey = asset("billing-key", "Billing key", "navigation", BrataRenAssetPattern.Key)
    val SettingsLock = asset("settings-lock", "Settings lock", "navigation", BrataRenAssetPattern.Lock)
    val ScanPulse = asset("scan-pulse", "Scan pulse", "status", BrataRenAssetPattern.Radar)
    val LocalOnly = asset("local-only", "Local only", "status", BrataRenAssetPattern.Device, accent = BrataRenPalette.Success, tint = BrataRenPalette.SuccessTint)
    val ReviewMarker = asset("review-marker", "Review marker", "status", BrataRenAssetPattern.Eye, accent = BrataRenPalette.Review, tint = BrataRenPalette.ReviewTint)
    val MediumRisk = asset("medium-risk", "Medium risk", "status", BrataRenAssetPattern.Signal, accent = BrataRenPalette.Warning, tint = BrataRenPalette.WarningTint)
    val LowRisk = asset("low-risk", "Low risk", "status", BrataRenAssetPattern.Check, accent = BrataRenPalette.Success, tint = BrataRenPalette.SuccessTint)
    val CalmBoundary = asset("calm-boundary", "Calm boundary", "status", BrataRenAssetPattern.Shield)
    val PermissionGrid = asset("permission-grid", "Permission grid", "inspection", BrataRenAssetPattern.AppGrid)
    val LocationTrail = asset("location-trail", "Location trail", "inspection", BrataRenAssetPattern.Location)
    val AccountRing = asset("account-ring", "Account ring", "inspection", BrataRenAssetPattern.Account)
    val SettingsSpark = asset("settings-spark", "Settings spark", "inspection", BrataRenAssetPattern.Spark)
    val BackgroundSignal = asset("background-signal", "Background signal", "inspection", BrataRenAssetPattern.Signal)
    val EvidenceVault = asset("evidence-vault", "Evidence vault", "inspection", BrataRenAssetPattern.Lock)
    val ExportArrow = asset("export-arrow", "Export arrow", "reports", BrataRenAssetPattern.Export)
    val RetentionClock = asset("retention-clock", "Retention clock", "reports", BrataRenAssetPattern.Retention)
    val DeleteBoundary = asset("delete-boundary", "Delete boundary", "reports", BrataRenAssetPattern.Shield, accent = BrataRenPalette.Warning, tint = BrataRenPalette.WarningTint)
    val HistoryStack = asset("history-stack", "History stack", "reports", BrataRenAssetPattern.Report)
    val SanitizedCopy = asset("cleaned-up-copy", "Cleaned-up copy", "reports", BrataRenAssetPattern.Check)
    val LocalArchive = asset("local-archive", "Local archive", "reports", BrataRenAssetPattern.Device)
    val FreePlan = asset("free-plan", "Free plan", "billing", BrataRenAssetPattern.Check, accent = BrataRenPalette.Success, tint = BrataRenPalette.SuccessTint)
    val ProPlan = asset("pro-plan", "Pro plan", "billing", BrataRenAssetPattern.Spark)
    val DeepScanPass = asset("deep-scan-pass", "Deep scan pass", "billing", BrataRenAssetPattern.Radar)
    val BillingUnavailable = asset("billing-unavailable", "Billing unavailable", "billing", BrataRenAssetPattern.Key, accent = BrataRenPalette.Warning, tint = BrataRenPalette.WarningTint)
    val TrialBoundary = asset("trial-boundary", "Trial boundary", "billing", BrataRenAssetPattern.Lock)
    val PlanContext = asset("plan-context", "Plan context", "billing", BrataRenAssetPattern.Report)
    val DataMinimization = asset("data-minimization", "Data minimization", "settings", BrataRenAssetPattern.Shield)
    val SyncOff = asset("sync-off", "Sync off", "settings", BrataRenAssetPattern.Device)
    val NotificationQuiet = asset("notification-quiet", "Notification quiet", "settings", BrataRenAssetPattern.Signal, accent = BrataRenPalette.Review, tint = BrataRenPalette.ReviewTint)
    val PrivacyControl = asset("privacy-control", "Privacy control", "settings", BrataRenAssetPattern.Lock)
    val ManualRetention = asset("manual-retention", "Manual retention", "settings", BrataRenAssetPattern.Retention)
    val ExportHistory = asset("export-history", "Export history", "settings", BrataRenAssetPattern.Export)
    val CornerSun = asset("corner-sun", "Corner sun", "decor", BrataRenAssetPattern.Spark)
    val SectionDivider = asset("section-divider", "Section divider", "decor", BrataRenAssetPattern.Divider)
    val SoftRadarPattern = asset("soft-radar-pattern", "Soft radar pattern", "decor", BrataRenAssetPattern.Radar)
    val WarmGridPattern = asset("warm-grid-pattern", "Warm grid pattern", "decor", BrataRenAssetPattern.AppGrid)
    val StatusDotCluster = asset("status-dot-cluster", "Status dot cluster", "decor", BrataRenAssetPattern.Check)
    val ReportRibbon = asset("report-ribbon", "Report ribbon", "decor", BrataRenAssetPattern.Report)
    val AccountPath = asset("account-path", "Account path", "decor", BrataRenAssetPattern.Account)
    val LocationPinSet = asset("location-pin-set", "Location pin set", "decor", BrataRenAssetPattern.Location)
    val SignalSteps = asset("signal-steps", "Signal steps", "decor", BrataRenAssetPattern.Signal)
    val ShieldCorner = asset("shield-corner", "Shield corner", "decor", BrataRenAssetPattern.Shield)
    val LockCorner = asset("lock-corner", "Lock corner", "decor", BrataRenAssetPattern.Lock)
    val ExportTrail = asset("export-trail", "Export trail", "decor", BrataRenAssetPattern.Export)

    /**
     * Built from the properties above, so it must stay below them. Object initializers run in
     * textual order, and moving this list higher would fill it with nulls. New assets are not
     * picked up automatically, so each one has to be added here too. Entries follow declaration
     * order, six per row: one row each for navigation, status, inspection, reports, billing and
     * settings, then two rows of decor, 48 in all.
     */
    val all = listOf(
        HomeRadar, DashboardShield, ResultsSignal, SavedReport, BillingKey, SettingsLock,
        ScanPulse, LocalOnly, ReviewMarker, MediumRisk, LowRisk, CalmBoundary,
        PermissionGrid, LocationTrail, AccountRing, SettingsSpark, BackgroundSignal, EvidenceVault,
        ExportArrow, RetentionClock, DeleteBoundary, HistoryStack, SanitizedCopy, LocalArchive,
        FreePlan, ProPlan, DeepScanPass, BillingUnavailable, TrialBoundary, PlanContext,
        DataMinimization, SyncOff, NotificationQuiet, PrivacyControl, ManualRetention, ExportHistory,
        CornerSun, SectionDivider, SoftRadarPattern, WarmGridPattern, StatusDotCluster, ReportRibbon,
        AccountPath, LocationPinSet, SignalSteps, ShieldCorner, LockCorner, ExportTrail
    )

    /**
     * Every asset is built here, so any asset that sets no colours gets the burnt-orange accent
     * with its orange tint. Callers that override the accent also pass the tint from the same
     * family (Success with SuccessTint, Warning with WarningTint, Review with ReviewTint), keeping
     * the pair matched.
     */
    private fun asset(
        id: String,
        label: String,
        category: String,
        pattern: BrataRenAssetPattern,
        accent: Color = BrataRenPalette.BurntOrange,
        tint: Color = BrataRenPalette.OrangeTint
    ): BrataRenAsset = BrataRenAsset(id, label, category, pattern, accent, tint)
}
