/*
 * Holds one question's id, title and option list, plus whether multiple answers are allowed.
 */
package com.brataren.app.ui

data class OnboardingQuestion(
    val id: String,
    val title: String,
    val options: List<String>,
    val multiSelect: Boolean,
)
