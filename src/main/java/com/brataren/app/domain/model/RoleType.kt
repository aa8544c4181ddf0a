/*
 * Lists the roles tracked, each with a fixed display label that RoleSnapshot.subjectLabel uses
 * when no holder is known.
 */
package com.brataren.app.domain.model

enum class RoleType(val displayLabel: String) {
    SMS("Default SMS app"),
    PHONE("Default phone app"),
    BROWSER("Default browser"),
    ASSISTANT("Default assistant"),
    LAUNCHER("Default launcher"),
    CALL_SCREENING("Call screening app"),
    AUTOFILL("Default autofill app"),
    INPUT_METHOD("Default keyboard"),
    VPN("VPN app")
}
