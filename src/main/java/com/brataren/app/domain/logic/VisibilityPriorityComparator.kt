/*
 * Orders findings by ascending visibility sortPriority, an extension read inside
 * ExposureFindingEngine's scope. Ties return 0, which a tie-breaker wrapping it can then resolve.
 */
package com.brataren.app.domain.logic

import com.brataren.app.domain.model.FindingInput

class VisibilityPriorityComparator : Comparator<FindingInput> {
    override fun compare(a: FindingInput, b: FindingInput): Int =
        compareValues(
            with(ExposureFindingEngine) { a.visibility.sortPriority },
            with(ExposureFindingEngine) { b.visibility.sortPriority },
        )
}
