/*
 * Fixed user-facing text for the phone check. It says what was checked, that Android limits what
 * an app can see, that a signal it cannot see proves nothing, and what to review by hand.
 */
package com.brataren.app.data.inspection

object AndroidInspectionVisibilityCopy {
    const val REVIEWED_SIGNALS =
        "Checked apps, permissions, location-access combinations, accessibility services, " +
            "device admin apps, notification access, and VPN signals Android allows."
    const val LIMITED_VISIBILITY =
        "Android limits what any app can see, so this is a focused phone check, not a full investigation."
    const val MISSING_SIGNAL =
        "If BrataRen cannot see a signal, that does not prove monitoring, sharing," +
            " or account access is absent."
    const val MANUAL_REVIEW =
        "For accounts, family plans, location sharing, cloud access, and app-private " +
            "content, check Android and account settings directly."
}
