package com.brataren.app.data.persistence

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Each row must reference an existing SavedReportEntity by reportId, or the insert fails the
 * foreign key check. Deleting a report deletes its findings through CASCADE. The reportId index
 * lets these cascades and per-report lookups avoid a full table scan.
 */
@Entity(
    tableName = "saved_findings",
    foreignKeys = [
        ForeignKey(
            entity = SavedReportEntity::class,
            parentColumns = ["id"],
            childColumns = ["reportId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("reportId")],
)
/**
 * The id primary key is unique across all reports, so saving a second row with the same id
 * collides even when its reportId differs; the repository therefore stores ids prefixed with
 * their reportId.
 */
data class SavedFindingEntity(
    @PrimaryKey val id: String,
    val reportId: String,
    val resultGroup: String,
    val visibility: String,
    val suppressionReason: String?,
    val categoryKey: String,
    val title: String,
    val description: String,
    val riskLevel: String,
    val recommendation: String?,
    val statusLabel: String?,
    val evidence: String?,
    val sourceBoundary: String?,
    val affectedPackageName: String?,
    val affectedAppName: String?,
    val permissionName: String?,
    val settingKey: String?,
    val actionLabel: String?,
    val actionTargetType: String?,
    val actionTargetPackageName: String?,
    val actionTargetPermissionName: String?,
    val actionTargetSettingsAction: String?,
    val actionTargetUri: String?,
    val actionTargetFallbackSettingsAction: String?,
    val actionTargetFallbackLabel: String?,
    val actionTargetExplanation: String?,
)
