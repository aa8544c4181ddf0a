package com.brataren.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class BrataRenRetentionItemLambda(
    private val retentionOptions: List<RetentionOption>,
    private val selectedRetention: MutableState<RetentionOption>,
    private val onSaveRetention: Function1<RetentionOption, Unit>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        sourceInformation(
            composer,
            "C282@10625L26,283@10678L38,279@10491L240:BrataRenScreens.kt#t9fpbw"
        )
        // Any other flag combination, or a composer that cannot skip, makes this item run.
        if (changed and 0x51 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1693977058,
                    changed,
                    -1,
                    "com.brataren.app.ui.BrataRenSettingsScreen.<anonymous>.<anonymous> (BrataRenScreens.kt:279)"
                )
            }
            // The selection is read each time the item runs and handed to RetentionCard.
            val selectedOption: RetentionOption = selectedRetentionValue(selectedRetention)
            val options: List<RetentionOption> = retentionOptions
            composer.startReplaceableGroup(2004006063)
            sourceInformation(
                composer,
                "CC(remember):BrataRenScreens.kt#9igjgp"
            )
            // Rebuilt only when a different state object arrives. Value changes reuse it, because
            // the lambda writes through the state itself.
            val selectInvalid = composer.changed(selectedRetention)
            var selectValue: Any? =
                composer.rememberedValue()
            if (selectInvalid or (selectValue === Composer.Empty)) {
                val created = BrataRenRetentionSelectLambda(selectedRetention)
                composer.updateRememberedValue(created)
                selectValue = created
            }
            val onSelectRetention: Function1<RetentionOption, Unit> =
                selectValue as Function1<RetentionOption, Unit>
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(2004007771)
            sourceInformation(
                composer,
                "CC(remember):BrataRenScreens.kt#9igjgp"
            )
            // The save lambda captures both values, so a change to either one replaces it.
            val saveInvalid =
                composer.changed(onSaveRetention) or composer.changed(
                    selectedRetention
                )
            var saveValue: Any? = composer.rememberedValue()
            if (saveInvalid or (saveValue === Composer.Empty)) {
                val created = BrataRenRetentionSaveLambda(onSaveRetention, selectedRetention)
                composer.updateRememberedValue(created)
                saveValue = created
            }
            composer.endReplaceableGroup()
            RetentionCard(
                selectedOption,
                options,
                onSelectRetention,
                saveValue as Function0<Unit>,
                composer,
                64
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed, so the previous retention card output is reused.
            composer.skipToGroupEnd()
        }
    }
}
