/*
 * Defines a catalogue of small vector icons and draws them with Compose canvas primitives. Each
 * asset pairs an id, a label, a category string, a drawing pattern and two colours. All of them
 * are built through one private factory that defaults to the burnt-orange accent and orange tint.
 * BrataRenAssetBadge paints the tint in a rounded, bordered square and insets the drawing, while
 * BrataRenAssetDivider gives the drawing a full-width 18dp strip. Both hand off to the private
 * canvas, which picks shapes by pattern and places them at fractions of the canvas width and
 * height with a 2dp stroke, so one asset scales to any size.
 */
package com.brataren.app.ui.assets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brataren.app.ui.theme.BrataRenPalette
import com.brataren.app.ui.theme.BrataRenRadii

/**
 * Holds every asset as an immutable property. Several share a pattern and colours: HomeRadar,
 * ScanPulse and DeepScanPass all use Radar with the default colours, so they draw identically and
 * differ only in id, label and category.
 */
object BrataRenAssets {
    val HomeRadar = asset("home-radar", "Home radar", "navigation", BrataRenAssetPattern.Radar)
    val DashboardShield = asset("dashboard-shield", "Dashboard shield", "navigation", BrataRenAssetPattern.Shield)
    val ResultsSignal = asset("results-signal", "Results signal", "navigation", BrataRenAssetPattern.Signal)
    val SavedReport = asset("saved-report", "Saved report", "navigation", BrataRenAssetPattern.Report)
    val BillingKey = asset("billing-key", "Billing key", "navigation", BrataRenAssetPattern.Key)
    val SettingsLock = asset("settings-lock", "Settings lock", "navigation", BrataRenAssetPattern.Lock)
    val ScanPulse = asset("scan-pulse", "Scan pulse", "status", BrataRenAssetPattern.Radar)
    /**
     * Overriding entries pass accent and tint together. The badge fills with the tint and the
     * canvas strokes with the accent, so both colours show in a badge.
     */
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
    /**
     * The id and label read "cleaned-up-copy" and "Cleaned-up copy", so anything that looks an
     * asset up by id must use that string, not the property name.
     */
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
     * Its category is "status", yet it is declared after the decor entries and comes last in the
     * list below, so iterating in list order reaches it after every decor asset.
     */
    val StaleBroom = asset("stale-broom", "Stale broom", "status", BrataRenAssetPattern.Retention)

    /**
     * Built from the properties above, so it must stay below them. Object initializers run in
     * textual order, and moving this list higher would fill it with nulls. New assets are not
     * picked up automatically, so each one has to be added here too. Entries follow declaration
     * order, six per row: one row each for navigation, status, inspection, reports, billing and
     * settings, then two rows of decor, then the stale broom, 49 in all.
     */
    val all = listOf(
        HomeRadar, DashboardShield, ResultsSignal, SavedReport, BillingKey, SettingsLock,
        ScanPulse, LocalOnly, ReviewMarker, MediumRisk, LowRisk, CalmBoundary,
        PermissionGrid, LocationTrail, AccountRing, SettingsSpark, BackgroundSignal, EvidenceVault,
        ExportArrow, RetentionClock, DeleteBoundary, HistoryStack, SanitizedCopy, LocalArchive,
        FreePlan, ProPlan, DeepScanPass, BillingUnavailable, TrialBoundary, PlanContext,
        DataMinimization, SyncOff, NotificationQuiet, PrivacyControl, ManualRetention, ExportHistory,
        CornerSun, SectionDivider, SoftRadarPattern, WarmGridPattern, StatusDotCluster, ReportRibbon,
        AccountPath, LocationPinSet, SignalSteps, ShieldCorner, LockCorner, ExportTrail,
        StaleBroom
    )

    /**
     * Named default arguments let most entries above pass only four values. Every call above that
     * overrides a colour names both accent and tint.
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

/**
 * Draws an asset as a square badge whose side is size. Modifiers apply in order: caller modifier,
 * optional semantics, size, then clip before background so the tint is cut to the rounded shape,
 * and finally a 1dp border traced on the same shape.
 */
@Composable
fun BrataRenAssetBadge(
    asset: BrataRenAsset,
    modifier: Modifier = Modifier,
    size: Dp = 42.dp,
    contentDescription: String? = null,
) {
    // Only attach semantics when a description is supplied.
    val semanticsModifier = contentDescription?.let {
        // Keyed on the description, so recomposition reuses the same modifier until the text
        // changes.
        remember(it) { Modifier.semantics { this.contentDescription = it } }
    } ?: Modifier
    Box(
        modifier = modifier
            .then(semanticsModifier)
            .size(size)
            .clip(RoundedCornerShape(BrataRenRadii.Control))
            .background(asset.tint)
            .border(1.dp, BrataRenPalette.SoftBorder, RoundedCornerShape(BrataRenRadii.Control)),
        contentAlignment = Alignment.Center,
    ) {
        // Padding is 23% of size on every side. With the default 42dp that is 9.66dp per side,
        // leaving a 22.68dp square for the drawing.
        BrataRenAssetCanvas(
            asset = asset,
            modifier = Modifier
                .fillMaxSize()
                .padding(size * 0.23f),
        )
    }
}

/**
 * Draws an asset across the full width in an 18dp-tall strip, defaulting to the section divider.
 * Patterns place x and y by separate fractions of width and height, so any other pattern passed
 * here is stretched across the strip.
 */
@Composable
fun BrataRenAssetDivider(
    modifier: Modifier = Modifier,
    asset: BrataRenAsset = BrataRenAssets.SectionDivider,
    contentDescription: String? = null,
) {
    // Same description handling as the badge: a null description adds no semantics modifier.
    val semanticsModifier = contentDescription?.let {
        remember(it) { Modifier.semantics { this.contentDescription = it } }
    } ?: Modifier
    Box(
        modifier = modifier
            .then(semanticsModifier)
            .fillMaxWidth()
            .height(18.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        BrataRenAssetCanvas(
            asset = asset,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Renders one asset's pattern into whatever area the modifier gives it. Main outlines use the
 * accent, and secondary marks use a copy of it at 26% alpha. Shapes drawn without a stroke style
 * are filled.
 */
@Composable
private fun BrataRenAssetCanvas(
    asset: BrataRenAsset,
    modifier: Modifier,
) {
    // Read from LocalDensity during composition and captured by the draw lambda. Every line,
    // outline, dot radius and corner radius below scales from this one 2dp value in pixels.
    val strokeWidth = with(LocalDensity.current) { 2.dp.toPx() }
    Canvas(modifier = modifier) {
        val stroke = Stroke(width = strokeWidth)
        val w = size.width
        val h = size.height
        // Shared by the radar, account ring, clock face, check ring and eye pupil, and used as the
        // pivot for the spark's rotated cross.
        val center = Offset(w / 2f, h / 2f)
        val accent = asset.accent
        val soft = accent.copy(alpha = 0.26f)
        when (asset.pattern) {
            BrataRenAssetPattern.Radar -> {
                // Radii use the shorter side so both rings stay inside a non-square canvas. On a
                // 100×60px canvas the outer ring has radius 27.6px and the inner ring 14.4px.
                drawCircle(soft, radius = minOf(w, h) * 0.46f, center = center, style = stroke)
                drawCircle(accent, radius = minOf(w, h) * 0.24f, center = center, style = stroke)
                // Sweep arm running from the centre to the upper right.
                drawLine(accent, center, Offset(w * 0.86f, h * 0.18f), strokeWidth = strokeWidth)
                // Filled hub dot at 1.4× the stroke; at a density of 2 that gives a 4px stroke and
                // a 5.6px radius.
                drawCircle(accent, radius = strokeWidth * 1.4f, center = center)
            }
            BrataRenAssetPattern.Shield -> {
                // Starts at the top point, runs to the right shoulder, curves down to the bottom
                // tip and mirrors back up to the left shoulder; close() adds the top-left edge.
                // Every x on the left side mirrors one on the right about 50%.
                val shield = Path().apply {
                    moveTo(w * 0.50f, h * 0.05f)
                    lineTo(w * 0.84f, h * 0.20f)
                    quadraticBezierTo(w * 0.78f, h * 0.76f, w * 0.50f, h * 0.94f)
                    quadraticBezierTo(w * 0.22f, h * 0.76f, w * 0.16f, h * 0.20f)
                    close()
                }
                drawPath(shield, accent, style = stroke)
                // Two strokes form a tick that meets at (47%, 64%) inside the shield.
                drawLine(accent, Offset(w * 0.36f, h * 0.52f), Offset(w * 0.47f, h * 0.64f), strokeWidth = strokeWidth)
                drawLine(accent, Offset(w * 0.47f, h * 0.64f), Offset(w * 0.68f, h * 0.38f), strokeWidth = strokeWidth)
            }
            BrataRenAssetPattern.Signal -> {
                // Three bars share a bottom at 78% height, with tops at 54%, 36% and 18%. Their
                // heights therefore step up as 24%, 42% and 60% of the height.
                drawLine(accent, Offset(w * 0.18f, h * 0.78f), Offset(w * 0.18f, h * 0.54f), strokeWidth = strokeWidth)
                drawLine(accent, Offset(w * 0.42f, h * 0.78f), Offset(w * 0.42f, h * 0.36f), strokeWidth = strokeWidth)
                drawLine(accent, Offset(w * 0.66f, h * 0.78f), Offset(w * 0.66f, h * 0.18f), strokeWidth = strokeWidth)
                // Soft base line at 82%, slightly below the bars and wider than them.
                drawLine(soft, Offset(w * 0.12f, h * 0.82f), Offset(w * 0.88f, h * 0.82f), strokeWidth = strokeWidth)
            }
            BrataRenAssetPattern.Lock -> {
                // Lock body spanning 18–82% of the width and 42–86% of the height.
                drawRoundRect(
                    color = accent,
                    topLeft = Offset(w * 0.18f, h * 0.42f),
                    size = Size(w * 0.64f, h * 0.44f),
                    cornerRadius = CornerRadius(strokeWidth * 2f),
                    style = stroke,
                )
                // Shackle: a 140° arc across the top of its oval, from 200° to 340°, with angles
                // measured clockwise from the 3 o'clock direction.
                drawArc(
                    color = accent,
                    startAngle = 200f,
                    sweepAngle = 140f,
                    useCenter = false,
                    topLeft = Offset(w * 0.28f, h * 0.08f),
                    size = Size(w * 0.44f, h * 0.54f),
                    style = stroke,
                )
                // Filled keyhole dot at 64% height, inside the body.
                drawCircle(accent, radius = strokeWidth * 1.5f, center = Offset(w * 0.50f, h * 0.64f))
            }
            BrataRenAssetPattern.Key -> {
                // The ring radius is a fraction of the width only, so on a non-square canvas it
                // follows the width's scale.
                drawCircle(accent, radius = w * 0.18f, center = Offset(w * 0.32f, h * 0.42f), style = stroke)
                drawLine(accent, Offset(w * 0.45f, h * 0.55f), Offset(w * 0.80f, h * 0.82f), strokeWidth = strokeWidth)
                // Both teeth start on the shaft. The shaft rises 0.27h over 0.35w, so it sits at
                // about 70% height at x = 64% and about 76% at x = 73%; each tooth drops down and
                // to the left from those points.
                drawLine(accent, Offset(w * 0.64f, h * 0.70f), Offset(w * 0.58f, h * 0.84f), strokeWidth = strokeWidth)
                drawLine(accent, Offset(w * 0.73f, h * 0.76f), Offset(w * 0.67f, h * 0.90f), strokeWidth = strokeWidth)
            }
            BrataRenAssetPattern.Location -> {
                val pin = Path().apply {
                    // Teardrop outline: from the bottom tip, one curve bends left and up to the
                    // top at 10% height, and a mirrored curve comes back down the right side to
                    // the same tip.
                    moveTo(w * 0.50f, h * 0.92f)
                    quadraticBezierTo(w * 0.16f, h * 0.54f, w * 0.50f, h * 0.10f)
                    quadraticBezierTo(w * 0.84f, h * 0.54f, w * 0.50f, h * 0.92f)
                }
                drawPath(pin, accent, style = stroke)
                // Inner ring at 42% height, with a radius of 11% of the width.
                drawCircle(accent, radius = w * 0.11f, center = Offset(w * 0.50f, h * 0.42f), style = stroke)
            }
            BrataRenAssetPattern.Account -> {
                // Head circle at 32% height.
                drawCircle(accent, radius = w * 0.16f, center = Offset(w * 0.50f, h * 0.32f), style = stroke)
                // Shoulders: a 130° arc across the top of an oval set below the head.
                drawArc(
                    color = accent,
                    startAngle = 205f,
                    sweepAngle = 130f,
                    useCenter = false,
                    topLeft = Offset(w * 0.18f, h * 0.42f),
                    size = Size(w * 0.64f, h * 0.56f),
                    style = stroke,
                )
                // Faint outer ring around the whole figure.
                drawCircle(soft, radius = w * 0.42f, center = center, style = stroke)
            }
            BrataRenAssetPattern.AppGrid -> {
                // Two origins give a 2×2 grid. Cells span 20–44% and 56–80% on each axis, leaving
                // a 12% gap.
                val cellOrigins = listOf(0.20f, 0.56f)
                for (x in cellOrigins) {
                    for (y in cellOrigins) {
                        drawRoundRect(
                            color = accent,
                            topLeft = Offset(w * x, h * y),
                            size = Size(w * 0.24f, h * 0.24f),
                            cornerRadius = CornerRadius(strokeWidth),
                            style = stroke,
                        )
                    }
                }
            }
            // Page outline.
            BrataRenAssetPattern.Report -> {
                drawRoundRect(
                    color = accent,
                    topLeft = Offset(w * 0.20f, h * 0.10f),
                    size = Size(w * 0.60f, h * 0.80f),
                    cornerRadius = CornerRadius(strokeWidth * 2f),
                    style = stroke,
                )
                // The text lines end at 68%, 62% and 56%, each shorter than the last, and the
                // third is drawn soft.
                drawLine(accent, Offset(w * 0.32f, h * 0.34f), Offset(w * 0.68f, h * 0.34f), strokeWidth = strokeWidth)
                drawLine(accent, Offset(w * 0.32f, h * 0.52f), Offset(w * 0.62f, h * 0.52f), strokeWidth = strokeWidth)
                drawLine(soft, Offset(w * 0.32f, h * 0.70f), Offset(w * 0.56f, h * 0.70f), strokeWidth = strokeWidth)
            }
            BrataRenAssetPattern.Export -> {
                // Tray in the lower half, covering 50–84% of the height.
                drawRoundRect(
                    color = accent,
                    topLeft = Offset(w * 0.18f, h * 0.50f),
                    size = Size(w * 0.64f, h * 0.34f),
                    cornerRadius = CornerRadius(strokeWidth * 2f),
                    style = stroke,
                )
                // The shaft runs from 12% to 62%, past the tray's top edge at 50%.
                drawLine(accent, Offset(w * 0.50f, h * 0.12f), Offset(w * 0.50f, h * 0.62f), strokeWidth = strokeWidth)
                // Both arrowhead strokes meet the shaft's top end at (50%, 12%).
                drawLine(accent, Offset(w * 0.34f, h * 0.30f), Offset(w * 0.50f, h * 0.12f), strokeWidth = strokeWidth)
                drawLine(accent, Offset(w * 0.66f, h * 0.30f), Offset(w * 0.50f, h * 0.12f), strokeWidth = strokeWidth)
            }
            BrataRenAssetPattern.Retention -> {
                // Clock face with a radius of 38% of the width.
                drawCircle(accent, radius = w * 0.38f, center = center, style = stroke)
                // One hand points straight up to 25% height, and the other points down-right to
                // (66%, 58%).
                drawLine(accent, center, Offset(w * 0.50f, h * 0.25f), strokeWidth = strokeWidth)
                drawLine(accent, center, Offset(w * 0.66f, h * 0.58f), strokeWidth = strokeWidth)
                // Its bounds span 8–92%, giving a radius of 42%, so this soft 110° arc lies just
                // outside the face. It runs across the top from the upper left to the upper right.
                drawArc(
                    color = soft,
                    startAngle = 210f,
                    sweepAngle = 110f,
                    useCenter = false,
                    topLeft = Offset(w * 0.08f, h * 0.08f),
                    size = Size(w * 0.84f, h * 0.84f),
                    style = stroke,
                )
            }
            BrataRenAssetPattern.Check -> {
                // Soft ring behind a tick whose corner sits at (44%, 68%).
                drawCircle(soft, radius = w * 0.40f, center = center, style = stroke)
                drawLine(accent, Offset(w * 0.28f, h * 0.52f), Offset(w * 0.44f, h * 0.68f), strokeWidth = strokeWidth)
                drawLine(accent, Offset(w * 0.44f, h * 0.68f), Offset(w * 0.74f, h * 0.34f), strokeWidth = strokeWidth)
            }
            BrataRenAssetPattern.Eye -> {
                // Almond outline from the left corner to the right and back. A quadratic curve
                // peaks halfway toward its control point, so with controls at 12% and 88% the lids
                // reach 31% and 69% of the height.
                val eye = Path().apply {
                    moveTo(w * 0.10f, h * 0.50f)
                    quadraticBezierTo(w * 0.50f, h * 0.12f, w * 0.90f, h * 0.50f)
                    quadraticBezierTo(w * 0.50f, h * 0.88f, w * 0.10f, h * 0.50f)
                }
                drawPath(eye, accent, style = stroke)
                // Pupil ring drawn at the centre.
                drawCircle(accent, radius = w * 0.12f, center = center, style = stroke)
            }
            BrataRenAssetPattern.Device -> {
                // Phone outline, 28–72% wide and 8–92% tall, with larger corners at 3× the stroke.
                drawRoundRect(
                    color = accent,
                    topLeft = Offset(w * 0.28f, h * 0.08f),
                    size = Size(w * 0.44f, h * 0.84f),
                    cornerRadius = CornerRadius(strokeWidth * 3f),
                    style = stroke,
                )
                // Soft line drawn above the filled dot at 84% height.
                drawLine(soft, Offset(w * 0.40f, h * 0.76f), Offset(w * 0.60f, h * 0.76f), strokeWidth = strokeWidth)
                drawCircle(accent, radius = strokeWidth, center = Offset(w * 0.50f, h * 0.84f))
            }
            BrataRenAssetPattern.Spark -> {
                // Solid plus sign spanning 10–90% on both axes.
                drawLine(accent, Offset(w * 0.50f, h * 0.10f), Offset(w * 0.50f, h * 0.90f), strokeWidth = strokeWidth)
                drawLine(accent, Offset(w * 0.10f, h * 0.50f), Offset(w * 0.90f, h * 0.50f), strokeWidth = strokeWidth)
                // The same cross, shorter (18–82%) and soft, is rotated 45° about the centre, so
                // the two together form an eight-pointed star.
                rotate(45f, pivot = center) {
                    drawLine(soft, Offset(w * 0.50f, h * 0.18f), Offset(w * 0.50f, h * 0.82f), strokeWidth = strokeWidth)
                    drawLine(soft, Offset(w * 0.18f, h * 0.50f), Offset(w * 0.82f, h * 0.50f), strokeWidth = strokeWidth)
                }
            }
            BrataRenAssetPattern.Divider -> {
                // Splits the width into seven equal segments, and every mark sits at 52% of the
                // height, which is 9.36dp in the 18dp divider strip.
                val segment = w / 7f
                for (index in 0 until 7) {
                    // Each dash starts 16% into its segment and runs 56% of it, and its dot is
                    // centred 88% in. With w = 350px the segment is 50px: dash 0 runs 8–36px with
                    // its dot at 44px, and dash 1 runs 58–86px with its dot at 94px.
                    val start = index * segment + segment * 0.16f
                    // Even indices draw a solid dash with a soft dot, and odd indices the reverse.
                    // Indices 0 to 6 give four solid dashes and three solid dots.
                    val color = if (index % 2 == 0) accent else soft
                    drawLine(
                        color = color,
                        start = Offset(start, h * 0.52f),
                        end = Offset(start + segment * 0.56f, h * 0.52f),
                        strokeWidth = strokeWidth,
                    )
                    drawCircle(
                        color = if (index % 2 == 0) soft else accent,
                        radius = strokeWidth * 1.1f,
                        center = Offset(start + segment * 0.72f, h * 0.52f),
                    )
                }
            }
        }
    }
}
