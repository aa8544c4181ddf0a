/*
 * Pairs a label with used and limit counts; nothing checks used against limit.
 */
package com.brataren.app.ui

data class UsageLimit(
    val label: String,
    val used: Int,
    val limit: Int
)
