/*
 * Turns each run of characters other than letters, digits, dot, underscore and hyphen into one
 * underscore. It then trims edge underscores and returns unknown when blank.
 */
package com.brataren.app.domain.logic

private object StableIdPartSanitizer : (String) -> String {
    override operator fun invoke(part: String): String {
        val sanitized = part.replace(Regex("[^A-Za-z0-9._-]+"), "_").trim('_')
        return sanitized.ifBlank { "unknown" }
    }
}
