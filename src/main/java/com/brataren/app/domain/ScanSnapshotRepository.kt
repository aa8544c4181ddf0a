/*
 * Keeps a latest exposure snapshot per user; replacing overwrites it, and reading may yield null.
 */
package com.brataren.app.domain

import com.brataren.app.domain.model.DeviceExposureSnapshot

interface ScanSnapshotRepository {
    fun latestExposureSnapshotForUser(userId: String): DeviceExposureSnapshot?
    fun replaceLatestExposureSnapshot(userId: String, snapshot: DeviceExposureSnapshot)
}
