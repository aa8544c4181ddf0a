/*
 * Launches MainActivity with no seeded data, prints its semantics tree, and checks the header,
 * Home's empty state, and that each navigation tab opens its screen. printNode walks the unmerged
 * tree depth first, so the printed indentation mirrors the nesting.
 */
package com.brataren.app

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Job 1, and the README's start command: MainActivity comes up on Home and prints what it shows. */
@RunWith(AndroidJUnit4::class)
class MainActivityStartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsHeaderHomeAndNavigationTabs() {
        // Lets composition settle so the printed tree is complete.
        compose.waitForIdle()
        println("Home screen of BrataRen (text | test tag):")
        // Uses the unmerged tree, so the text and tags of children merged into a clickable parent
        // still print separately.
        printNode(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode(), 0)

        // onFirst is used because "BrataRen" may match more than one node.
        compose.onAllNodesWithText("BrataRen").onFirst().assertIsDisplayed()
        compose.onNodeWithTag("brataren-signin").assertIsDisplayed()
        compose.onNodeWithTag("home-screen").assertIsDisplayed()
        // Job 2 with no saved report: the placeholder category.
        compose.onNodeWithTag("category-no_saved_scan").assertIsDisplayed()
        // Each tab opens its screen.
        listOf(
            "Dashboard" to "dashboard-screen", "Results" to "scan-results-screen", "Saved" to "saved-reports-screen",
            "Billing" to "pricing-screen", "Settings" to "settings-screen", "Home" to "home-screen",
        ).forEach { (tab, screen) ->
            compose.onNode(hasText(tab) and hasClickAction()).performClick()
            // Ending the list on Home also checks the way back to the start screen.
            compose.onNodeWithTag(screen).assertIsDisplayed()
        }
    }

    private fun printNode(node: SemanticsNode, depth: Int) {
        // Text is a list of strings, joined here with spaces.
        val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
        val tag = node.config.getOrNull(SemanticsProperties.TestTag)
        // Nodes with neither text nor tag print nothing, but their children are still visited.
        if (text != null || tag != null) println("  ".repeat(depth) + listOfNotNull(text, tag?.let { "#$it" }).joinToString(" "))
        // Children are printed one level deeper, with two more spaces of indent.
        node.children.forEach { printNode(it, depth + 1) }
    }
}
