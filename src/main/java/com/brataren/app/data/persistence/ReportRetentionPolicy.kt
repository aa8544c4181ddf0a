/*
 * Retention choices, each with a display label and a day count; MANUAL has no count.
 */
package com.brataren.app.data.persistence

enum class ReportRetentionPolicy(val label: String, val days: Int?) {
    DAYS_30("30 days", 30),
    DAYS_90("90 days", 90),
    ONE_YEAR("1 year", 365),
    MANUAL("Keep until I delete them", null),
}
