/*
 * Wraps another comparator and, only when it returns 0, orders findings by the ordinal of their
 * resultGroup, so earlier-declared groups sort first.
 */
package com.brataren.app.domain.logic

import com.brataren.app.domain.model.FindingInput

class ResultGroupTieBreaker(
    private val upstream: Comparator<FindingInput>,
) : Comparator<FindingInput> {
    override fun compare(a: FindingInput, b: FindingInput): Int {
        val previousCompare = upstream.compare(a, b)
        return if (previousCompare != 0) {
            previousCompare
        } else {
            compareValues(a.resultGroup.ordinal, b.resultGroup.ordinal)
        }
    }
}
