/*
 * Snapshot header whose id app rows point to through snapshotId, with the owning user and
 * epoch-millisecond capture time.
 */
package com.brataren.app.data.persistence

data class ExposureSnapshotEntity(
    val id                          : String,
    val userId                     : String,
    val capturedAtEpochMillis       : Long
)
