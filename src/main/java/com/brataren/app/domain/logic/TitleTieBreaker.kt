/*
 * Wraps another comparator and, only on a tie, orders findings by title lowercased with Locale.US.
 * Titles that differ only in letter case therefore compare as 0.
 */
package com.brataren.app.domain.logic

import com.brataren.app.domain.model.FindingInput
import java.util.Locale

class TitleTieBreaker(
    private val upstream: Comparator<FindingInput>,
) : Comparator<FindingInput> {
    override fun compare(a: FindingInput, b: FindingInput): Int {
        val previousCompare = upstream.compare(a, b)
        return if (previousCompare != 0) {
            previousCompare
        } else {
            compareValues(a.title.lowercase(Locale.US), b.title.lowercase(Locale.US))
        }
    }
}
