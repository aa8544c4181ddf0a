/*
 * Turns a RetentionOption into a retention update by parsing its id as a ReportRetentionPeriod
 * name inside a coroutine on the given scope.
 */
package com.brataren.app.ui

import com.brataren.app.ui.state.BrataRenAppViewModel
import com.brataren.app.ui.state.ReportRetentionPeriod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RetentionOptionHandler(
    private val scope: CoroutineScope,
    private val viewModel: BrataRenAppViewModel,
) : (RetentionOption) -> Unit {
    override fun invoke(option: RetentionOption) {
        // Returns at once; parsing and the update run later in the scope.
        scope.launch {
            // Options whose id is not a known retention period are ignored.
            runCatching { ReportRetentionPeriod.valueOf(option.id) }.getOrNull()?.let {
                // valueOf needs the exact, case-sensitive enum name to reach here.
                viewModel.updateRetention(it)
            }
        }
    }
}
