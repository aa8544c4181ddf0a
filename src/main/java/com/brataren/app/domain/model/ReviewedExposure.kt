package com.brataren.app.domain.model

data class ReviewedExposure(
    val packageName: String,
    val reviewedPermissionNames: Set<String>,
    val reviewedSpecialAccessTypes: Set<SpecialAccessType>
) {
    // True when this review already includes every granted sensitive permission
    // and every enabled special access the app currently has.
    fun covers(app: AppExposureSnapshot, specialAccess: List<SpecialAccessSnapshot>): Boolean {
        // A snapshot for a different package never matches. Reviewed names may exceed the granted
        // set but must include all of it.
        if (packageName != app.packageName || !reviewedPermissionNames.containsAll(app.grantedSensitivePermissions)) {
            return false
        }

        // Disabled entries and entries for other packages are ignored, so no enabled access means
        // nothing further to cover.
        val enabledAccess = specialAccess
            .filter { it.packageName == app.packageName && it.isEnabled }
            .map { it.type }

        return reviewedSpecialAccessTypes.containsAll(enabledAccess)
    }
}
