/*
 * Room entity for one role row of an exposure snapshot. It is keyed by snapshot and id, so an id
 * can repeat across snapshots but not within one. Rows disappear with their parent snapshot by
 * cascade and are fetched through the snapshotId index.
 */
package com.brataren.app.data.persistence

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "exposure_snapshot_roles",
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
data class ExposureSnapshotRoleEntity(
    val snapshotId: String,
    val id: String,
    val roleType: String,
    val holderPackageName: String?,
    val holderAppLabel: String?,
    val isAvailable: Boolean,
    val confidence: String,
    val unavailableReason: String?,
)
