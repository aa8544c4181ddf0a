package com.brataren.app.domain.model

/**
 * Aggregated snapshot of the apps, special access and roles read in a
 * single scan.
 */
data class DeviceExposureSnapshot(
    val capturedAtEpochMillis: Long,
    val apps: List<AppExposureSnapshot>,
    val specialAccess: List<SpecialAccessSnapshot>,
    val roles: List<RoleSnapshot>,
)
