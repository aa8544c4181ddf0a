/*
 * Holds the fixed sentences used as row bodies in the limitations card. They fall into three
 * groups: what the scan checked, what the user must still review and what the phone cannot see. As
 * const vals they are compile-time strings inlined wherever they are used.
 */
package com.brataren.app.ui

object AndroidInspectionTransparencyCopy {
    const val CHECKED_APP_PACKAGE_SIGNALS =
        "Apps Android lets BrataRen review."

    const val CHECKED_PERMISSION_SETTINGS_SIGNALS =
        "Permissions and phone settings Android allows BrataRen to check."

    const val CHECKED_LOCAL_REPORT_DATA =
        "Findings saved for this report."

    /**
     * This is the only sentence the card shows under "Needs review".
     */
    const val MANUAL_ACCOUNT_LOCATION_CHECKS =
        "Account sharing and location sharing still need your review."

    const val NOT_EXPOSED_SERVER_SHARING =
        "Data sharing on company servers is not visible from this phone."

    const val NOT_EXPOSED_RUNTIME_BEHAVIOR =
        "Some app behavior depends on live activity or outside services."

    const val NOT_EXPOSED_ACCOUNT_SHARING =
        "Private account sharing and cloud access are not fully visible to phone apps."
}
