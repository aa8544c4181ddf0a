/*
 * Room entity for one special-access row of an exposure snapshot, keyed by (snapshotId, id).
 * Deleting the parent snapshot cascades to these rows, the snapshotId index serves per-snapshot
 * lookups, and isEnabled is stored as INTEGER.
 */
package com.brataren.app.data.persistence

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "exposure_snapshot_special_access",
    primaryKeys = ["snapshotId", "id"],
    foreignKeys = [
        ForeignKey(
            entity = ExposureSnapshotEntity::class,
            parentColumns = ["id"],
            childColumns = ["snapshotId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("snapshotId")],
)
data class ExposureSnapshotSpecialAccessEntity(
    val snapshotId: String,
    val id: String,
    val type: String,
    val packageName: String?,
    val appLabel: String?,
    val isEnabled: Boolean,
    val settingKey: String?,
    val confidence: String,
)
