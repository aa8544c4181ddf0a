/*
 * Enumerates screens, each with a label, an asset and a navigation flag that defaults to true.
 */
package com.brataren.app.ui

import com.brataren.app.ui.assets.BrataRenAsset
import com.brataren.app.ui.assets.BrataRenAssets

enum class NativeScreen(
    val label: String,
    val asset: BrataRenAsset,
    val showInNavigation: Boolean = true,
) {
    Home("Home", BrataRenAssets.HomeRadar),
    /**
     * Onboarding alone passes false, so only it is kept out of navigation.
     */
    Onboarding("Onboarding", BrataRenAssets.ScanPulse, false),
    Dashboard("Dashboard", BrataRenAssets.DashboardShield),
    Results("Results", BrataRenAssets.ResultsSignal),
    Saved("Saved", BrataRenAssets.SavedReport),
    Pricing("Billing", BrataRenAssets.BillingKey),
    Settings("Settings", BrataRenAssets.SettingsLock),
}
