/*
 * Yields prefix_1, prefix_2 and so on, with one counter per instance shared across all prefixes.
 */
package com.brataren.app.data.reports

internal class SequentialIdGenerator : (String) -> String {
    private var nextId = 1

    override fun invoke(prefix: String): String = "${prefix}_${nextId++}"
}
