/*
 * Lists special app access categories, each with a user-facing label;
 * SpecialAccessSnapshot.subjectLabel falls back to this label when it has neither an app label nor
 * a package name.
 */
package com.brataren.app.domain.model

/**
 * Special app access categories.
 */
enum class SpecialAccessType(
    val displayLabel: String,
) {
    ACCESSIBILITY_SERVICE("Accessibility service"),
    NOTIFICATION_LISTENER("Notification access"),
    DEVICE_ADMIN("Device admin"),
    VPN("VPN"),
    INPUT_METHOD("Keyboard"),
    AUTOFILL_SERVICE("Autofill service"),
    DISPLAY_OVER_OTHER_APPS("Display over other apps"),
    USAGE_ACCESS("Usage access"),
    ALL_FILES_ACCESS("All files access"),
    INSTALL_UNKNOWN_APPS("Install unknown apps"),
    WRITE_SYSTEM_SETTINGS("Write system settings"),
    /**
     * The label names the exemption from battery optimization, not the optimization itself.
     */
    IGNORE_BATTERY_OPTIMIZATION("Battery optimization exception"),
    DO_NOT_DISTURB_ACCESS("Do Not Disturb access"),
    FULL_SCREEN_INTENT("Full-screen intent access"),
}
