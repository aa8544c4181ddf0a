package com.brataren.app.ui

import com.brataren.app.ui.assets.BrataRenAsset
import com.brataren.app.ui.assets.BrataRenAssets

enum class NativeScreen(
    val label: String,
    val asset: BrataRenAsset,
    val showInNavigation: Boolean = true,
) {
    Home("Home", BrataRenAssets.homeRadar),
    /**
     * Passing false keeps Onboarding out of navigation; every other entry uses the default true.
     */
    Onboarding("Onboarding", BrataRenAssets.scanPulse, false),
    Dashboard("Dashboard", BrataRenAssets.dashboardShield),
    Results("Results", BrataRenAssets.resultsSignal),
    Saved("Saved", BrataRenAssets.savedReport),
    /**
     * The Pricing entry is labelled Billing.
     */
    Pricing("Billing", BrataRenAssets.billingKey),
    Settings("Settings", BrataRenAssets.settingsLock),
}
