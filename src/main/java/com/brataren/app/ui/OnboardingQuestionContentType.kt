package com.brataren.app.ui

// Default content type for the onboarding question items: none.
internal object OnboardingQuestionContentType : (Any?) -> Nothing? {
    /**
     * Ignores the item, so every question gets the same null.
     */
    override fun invoke(it: Any?): Nothing? = null
}
