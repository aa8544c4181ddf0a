/*
 * Holds fixed sample content for the UI: a screen map, one dashboard snapshot, onboarding
 * questions, pricing plans and retention options. Each property is built once, when the object is
 * first used, as a read-only list or value that is never changed here. The values are all literals
 * passed to UI model types, with risk levels taken from RiskLevel. Nothing here sorts or filters,
 * so lists keep the order written below.
 */
package com.brataren.app.ui

object BrataRenSampleData {
    /**
     * Arguments go by position into key, title, routeHint and webSource; the last two are free
     * text naming screens and source files, and nothing here parses them.
     */
    val screenMap = listOf(
        BrataRenScreenDestination("home_onboarding", "Home and onboarding", "BrataRenHomeScreen / BrataRenOnboardingScreen", "app/page.tsx and app/onboarding/page.tsx"),
        BrataRenScreenDestination("dashboard_findings", "Dashboard and privacy findings", "BrataRenDashboardScreen / PrivacyFindingsScreen", "app/dashboard/page.tsx and lib/dashboard-data.ts"),
        BrataRenScreenDestination("pricing", "Pricing and plan explanation", "BrataRenPricingScreen", "app/pricing/page.tsx and lib/pricing.ts"),
        BrataRenScreenDestination("settings_data_controls", "Settings and data controls", "BrataRenSettingsScreen", "app/settings/page.tsx and lib/report-privacy.ts")
    )

    /**
     * The score of 72 and the label "Needs review" are separate literals, so changing one does not
     * change the other. In the same way, the usage limit of 1 used out of 3 repeats the Free
     * plan's "Up to 3 saved reports" by hand.
     */
    val dashboard = DashboardSnapshot(
        userName = "Alex",
        trustScore = 72,
        trustScoreLabel = "Needs review",
        primaryAction = "Start privacy check",
        categories = listOf(
            ExposureCategory("apps_permissions", "Apps & permissions", "See which apps can use things like your location, camera, microphone, contacts, photos, and notifications.", RiskLevel.Medium, "3 groups to review"),
            ExposureCategory("location_sharing", "Location sharing", "Check map apps, family sharing, smart-home access, and account settings that can share where you are.", RiskLevel.Review, "Not checked yet"),
            ExposureCategory("account_access", "Account access", "Review shared accounts, recovery emails, signed-in devices, and connected sessions.", RiskLevel.Medium, "2 areas to review"),
            ExposureCategory("suspicious_settings", "Phone settings", "Check powerful Android settings like device admin, accessibility, notification access, and VPN.", RiskLevel.Review, "Ready to check"),
            ExposureCategory("background_activity", "Background activity", "Future checks can help you notice changes over time.", RiskLevel.Low, "Not live yet"),
            ExposureCategory("evidence_vault", "Evidence vault", "A future place for notes and exports that you control.", RiskLevel.Review, "Planned")
        ),
        recentActivity = listOf(
            ActivityEvent("sample-phone-check", "Sample phone check", "Sample report for screen tests.", "Today", RiskLevel.Low),
            ActivityEvent("account-checklist", "Account access checklist ready", "Review shared accounts and recovery options when you start onboarding.", "Next step", RiskLevel.Review),
            ActivityEvent("pro-report", "Weekly report not enabled", "Weekly reports are planned for a future paid version.", "Pro feature", RiskLevel.Medium)
        ),
        usageLimits = listOf(
            UsageLimit("Saved reports", used = 1, limit = 3)
        )
    )

    /**
     * Each question gives an id, a title, its options and whether several answers can be picked.
     * Only deviceType sets multiSelect to false, and its options are uppercase tokens rather than
     * display text.
     */
    val onboardingQuestions = listOf(
        OnboardingQuestion("deviceType", "Primary device", listOf("ANDROID", "IOS", "OTHER"), multiSelect = false),
        OnboardingQuestion("privacyConcerns", "Main concerns", listOf("Risky app permissions", "Location sharing", "Shared accounts", "Suspicious settings"), multiSelect = true),
        OnboardingQuestion("sharedAccountAnswers", "Shared account areas", listOf("Apple or Google account", "Family phone plan", "Calendar or email", "Smart-home access"), multiSelect = true),
        OnboardingQuestion("locationSharingAnswers", "Location-sharing areas", listOf("Find My or Google Maps", "Family sharing", "Ride-share or delivery apps", "Photo location metadata"), multiSelect = true)
    )

    /**
     * Prices are display strings such as "$99+", not numbers, so nothing can do arithmetic on
     * them. The fifth argument is a billing token ("free", "monthly" or "one_time"). Only Pro
     * passes highlighted = true; the other plans leave it out.
     */
    val pricingPlans = listOf(
        PricingPlan("free", "Free", "A calm starting point for basic phone privacy awareness.", "$0", "free", "Start free check", listOf("Basic privacy check", "Up to 3 saved reports", "Phone Trust Score", "Plain-language risk guidance", "Limited recent activity")),
        PricingPlan("pro", "Pro", "Ongoing monitoring workflows for deeper privacy confidence.", "$9", "monthly", "Start 7-day trial", listOf("Advanced privacy check workflow", "Recent activity history", "Weekly privacy report", "Change alerts", "Evidence Vault when available"), highlighted = true),
        PricingPlan("deep_scan_pass", "Deep Scan Pass", "A one-time premium report path for urgent checkups.", "$29", "one_time", "Plan deep check", listOf("One premium report workflow", "Expanded risk explanation", "Future human review add-on option", "Export-ready summary")),
        PricingPlan("team_business", "Team/Business", "For advocates, clinics, HR, and support organizations.", "$99+", "monthly", "Contact sales", listOf("Team dashboard", "Shared workflows", "Organization reporting", "Seat and usage controls"))
    )

    /**
     * Ids are uppercase tokens. MANUAL is the only option without a fixed period, and its text
     * says reports stay until deleted.
     */
    val retentionOptions = listOf(
        RetentionOption("DAYS_30", "30 days", "Shortest retention for sensitive reports."),
        RetentionOption("DAYS_90", "90 days", "Recommended default that balances usefulness and minimization."),
        RetentionOption("ONE_YEAR", "1 year", "Longer history for users who want trend context."),
        RetentionOption("MANUAL", "Keep until I delete them", "Saved reports stay until you delete them manually.")
    )
}
