package com.brataren.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class BrataRenOnboardingItemsDefault4(
    private val questions: List<Any?>,
    private val selectedSingle: SnapshotStateMap<String, String>,
    private val selectedMultiple: SnapshotStateMap<String, Set<String>>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
        var dirty = changed
        // Bits 14 describe itemScope. When they are zero, the composer is asked: 4 means changed,
        // 2 means unchanged.
        if (changed and 14 == 0) {
            dirty =
                dirty or (if (composer.changed(itemScope)) 4 else 2)
        }
        // Bits 112 describe index: 32 means changed, 16 means unchanged.
        if (changed and 112 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The item is skipped only when the masked flags equal 146 (both unchanged markers set)
        // and the composer can skip.
        if (dirty and 731 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)"
                )
            }
            val item = questions[index]
            val changed1 = dirty and 14
            // Throws ClassCastException if the list holds anything but OnboardingQuestion.
            val question = item as OnboardingQuestion
            // Opens the item group closed after QuestionCard; every start needs its matching end.
            composer.startReplaceableGroup(-2005988409)
            sourceInformation(
                composer,
                "C*130@5322L36,131@5393L217,126@5098L527:BrataRenScreens.kt#t9fpbw"
            )
            // An unanswered single question gives null, and an unanswered multiple question gives
            // an empty set.
            val selected = selectedSingle.get(question.id) as String?
            val chosen: Set<String> = selectedMultiple.get(question.id) as Set<String>?
                ?: emptySet<String>()
            composer.startReplaceableGroup(-480344623)
            sourceInformation(
                composer,
                "CC(remember):BrataRenScreens.kt#9igjgp"
            )
            // changed1 is at most 14, so the mask tests reduce to composer.changed(question). A
            // new question replaces the stored callback, so answers are never written under an old
            // id.
            val singleInvalid =
                (changed1 and 112 xor 48 > 32 && composer.changed(question)) || (changed1 and 48 == 32)
            var singleValue: Any? =
                composer.rememberedValue()
            // Composer.Empty means nothing is stored yet, as on first composition.
            if (singleInvalid or (singleValue === Composer.Empty)) {
                val created =
                    OnboardingSelectSingleLambda(selectedSingle, question)
                composer.updateRememberedValue(created)
                singleValue = created
            }
            val onSingleSelected: Function1<String, Unit> =
                singleValue as Function1<String, Unit>
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-480342170)
            sourceInformation(
                composer,
                "CC(remember):BrataRenScreens.kt#9igjgp"
            )
            // Same rule as the single-choice callback, kept in its own group slot.
            val multipleInvalid =
                (changed1 and 112 xor 48 > 32 && composer.changed(question)) || (changed1 and 48 == 32)
            var multipleValue: Any? =
                composer.rememberedValue()
            if (multipleInvalid or (multipleValue === Composer.Empty)) {
                val created =
                    OnboardingSelectMultipleLambda(selectedMultiple, question)
                composer.updateRememberedValue(created)
                multipleValue = created
            }
            composer.endReplaceableGroup()
            // changed1 shr 3 and 14 is always 0, so the flags passed are always 512.
            QuestionCard(
                question,
                selected,
                chosen,
                onSingleSelected,
                multipleValue as Function1<String, Unit>,
                composer,
                changed1 shr 3 and 14 or 512
            )
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed, so the previous output for this item is reused.
            composer.skipToGroupEnd()
        }
    }
}
