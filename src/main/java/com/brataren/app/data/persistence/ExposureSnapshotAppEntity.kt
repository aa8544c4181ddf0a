/*
 * Immutable row for one app inside a snapshot, linked by snapshotId, holding its permissions,
 * install source, version and status flags.
 */
package com.brataren.app.data.persistence

/**
 * Only the installer, both epoch-millisecond times and the version fields may be null; permission
 * sets, classification and confidence are each held as a single String.
 */
data class ExposureSnapshotAppEntity(
    val snapshotId                    : String,
    val packageName                   : String,
    val appLabel                      : String,
    val requestedPermissions          : String,
    val grantedSensitivePermissions   : String,
    val installerPackageName          : String?,
    val installSourceLabel            : String,
    val installSourceClassification   : String,
    val firstInstallTimeEpochMillis   : Long?,
    val lastUpdateTimeEpochMillis     : Long?,
    val versionName                   : String?,
    val versionCode                   : Long?,
    val isSystemApp                    : Boolean,
    val isEnabled                      : Boolean,
    val isLaunchable                   : Boolean,
    val confidence                    : String
)
