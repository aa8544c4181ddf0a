/*
 * Lists the sixteen pattern kinds an asset can name; declaration order sets each ordinal.
 */
package com.brataren.app.ui.assets

enum class BrataRenAssetPattern {
    Radar,
    Shield,
    Signal,
    Lock,
    Key,
    Location,
    Account,
    AppGrid,
    Report,
    Export,
    Retention,
    Check,
    Eye,
    Device,
    Spark,
    Divider
}
