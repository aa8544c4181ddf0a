package com.brataren.app.ui

import com.brataren.app.domain.model.ExposureResultGroup
import com.brataren.app.domain.model.FindingVisibility
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.domain.model.RiskLevel

// Text formatting for labels and counts, and checks on whether a finding should be shown or acted on.

private val RiskLevel.displayLabel: String
    get() = name.lowercase().replaceFirstChar { it.uppercase() }

/**
 * Only exactly one is singular, so 0 gives "0 findings".
 */
private val Int.findingCountLabel: String
    get() = "$this ${if (this == 1) "finding" else "findings"}"

private val Int.resultCountLabel: String
    get() = "$this ${if (this == 1) "item" else "items"}"

private val ReportFinding.isActionable: Boolean
    get() = visibility == FindingVisibility.ALERT ||
        visibility == FindingVisibility.REVIEW

/**
 * Manual-review findings stay in the main view even when their visibility is neither alert nor
 * review.
 */
private val ReportFinding.isMainVisible: Boolean
    get() = isActionable || resultGroup == ExposureResultGroup.MANUAL_REVIEW

/**
 * Only first letters change, so "high_risk" becomes "High Risk" and "MANUAL_REVIEW" becomes
 * "MANUAL REVIEW".
 */
private fun String.toDisplayLabel(): String =
    split("_").joinToString(" ") { word ->
        word.replaceFirstChar { it.uppercase() }
    }
