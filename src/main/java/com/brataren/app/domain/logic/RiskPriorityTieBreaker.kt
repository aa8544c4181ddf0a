/*
 * Wraps another comparator and, only on a tie, puts higher riskLevel priority first because b and
 * a are swapped: priorities 3 and 1 give compareValues(1, 3), which is negative.
 */
package com.brataren.app.domain.logic

import com.brataren.app.domain.model.FindingInput

class RiskPriorityTieBreaker(
    private val upstream: Comparator<FindingInput>,
) : Comparator<FindingInput> {
    override fun compare(a: FindingInput, b: FindingInput): Int {
        val previousCompare = upstream.compare(a, b)
        return if (previousCompare != 0) {
            previousCompare
        } else {
            compareValues(b.riskLevel.priority, a.riskLevel.priority)
        }
    }
}
