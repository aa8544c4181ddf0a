/*
 * Describes one screen-map entry as four plain strings.
 */
package com.brataren.app.ui

data class BrataRenScreenDestination(
    val key: String,
    val title: String,
    val routeHint: String,
    val webSource: String
)
