/*
 * Context values under which a permission risk is assessed.
 */
package com.brataren.app.data.inspection

enum class PermissionRiskContext {
    STANDALONE,
    BACKGROUND_LOCATION,
    UNKNOWN_INSTALL_SOURCE,
    ENABLED_SENSITIVE_SERVICE,
}
