package com.brataren.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class BrataRenPricingItemsDefault4(
    private val plans: List<Any?>,
    private val onChoosePlan: Function1<PricingPlan, Unit>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
        var dirty = changed
        if (changed and 14 == 0) {
            dirty =
                dirty or (if (composer.changed(itemScope)) 4 else 2)
        }
        if (changed and 112 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Runs unless the masked flags equal 146 and the composer can skip.
        if (dirty and 731 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)"
                )
            }
            val item = plans[index]
            val changed1 = dirty and 14
            // Throws ClassCastException if the list holds anything but PricingPlan.
            val plan = item as PricingPlan
            composer.startReplaceableGroup(-889332584)
            sourceInformation(
                composer,
                "C*240@9100L22,240@9056L67:BrataRenScreens.kt#t9fpbw"
            )
            composer.startReplaceableGroup(-1137065442)
            sourceInformation(
                composer,
                "CC(remember):BrataRenScreens.kt#9igjgp"
            )
            // Checking the callback too means a new onChoosePlan replaces the stored lambda
            // instead of leaving a stale one.
            val onChoosePlanChanged = composer.changed(onChoosePlan)
            // changed1 is at most 14, so the plan test reduces to composer.changed(plan).
            val invalid =
                ((changed1 and 112 xor 48 > 32 && composer.changed(plan)) || (changed1 and 48 == 32)) or onChoosePlanChanged
            var value: Any? =
                composer.rememberedValue()
            if (invalid or (value === Composer.Empty)) {
                val created =
                    BrataRenPricingItemsLambda(onChoosePlan, plan)
                composer.updateRememberedValue(created)
                value = created
            }
            composer.endReplaceableGroup()
            PricingPlanCard(
                plan,
                value as Function0<Unit>,
                composer,
                changed1 shr 3 and 14
            )
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed, so this card's previous output is reused.
            composer.skipToGroupEnd()
        }
    }
}
