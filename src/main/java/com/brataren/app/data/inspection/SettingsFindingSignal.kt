/*
 * Pairs a settings finding type with an optional package and app label, both null unless given.
 */
package com.brataren.app.data.inspection

data class SettingsFindingSignal(
    val type: SettingsFindingType,
    val packageName: String? = null,
    val appLabel: String? = null
)
