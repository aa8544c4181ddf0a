/*
 * Room data-access interface for saved reports and findings, the latest exposure snapshot with its
 * app, special-access and role rows, reviewed exposures, export and deletion records, and
 * retention settings. Most queries filter by userId or by a parent id. The @Transaction default
 * methods combine the single-statement calls: replaceLatestExposureSnapshot and replaceReport swap
 * a whole parent-plus-children set, and deleteExpiredReports turns expired reports into deletion
 * records.
 */
package com.brataren.app.data.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert

@Dao
interface BrataRenDao {
    @Upsert
    fun upsertReport(report: SavedReportEntity)

    @Insert
    fun insertFindings(findings: List<SavedFindingEntity>)

    @Query("DELETE FROM saved_findings WHERE reportId = :reportId")
    fun deleteFindings(reportId: String)

    @Insert
    fun insertDeletionMetadata(metadata: DeletionMetadataEntity)

    /**
     * reviewed_exposures is keyed by (userId, packageName) in MIGRATION_4_5, so an upsert replaces
     * the user's earlier row for that package instead of adding a second one.
     */
    @Upsert
    fun upsertReviewedExposure(entity: ReviewedExposureEntity)

    @Query("SELECT * FROM reviewed_exposures WHERE userId = :userId ORDER BY packageName")
    fun reviewedExposures(userId: String): List<ReviewedExposureEntity>

    @Query("DELETE FROM reviewed_exposures WHERE userId = :userId AND packageName = :packageName")
    fun deleteReviewedExposure(userId: String, packageName: String)

    @Insert
    fun insertExposureSnapshot(snapshot: ExposureSnapshotEntity)

    @Insert
    fun insertExposureSnapshotApps(apps: List<ExposureSnapshotAppEntity>)

    @Insert
    fun insertExposureSnapshotSpecialAccess(access: List<ExposureSnapshotSpecialAccessEntity>)

    @Insert
    fun insertExposureSnapshotRoles(roles: List<ExposureSnapshotRoleEntity>)

    /**
     * Returns the newest snapshot by capture time, or null when the user has none. After
     * replaceLatestExposureSnapshot a user has one snapshot, and LIMIT 1 picks the newest if more
     * exist.
     */
    @Query(
        """
        SELECT * FROM exposure_snapshots
        WHERE userId = :userId
        ORDER BY capturedAtEpochMillis DESC
        LIMIT 1
        """,
    )
    fun latestExposureSnapshot(userId: String): ExposureSnapshotEntity?

    @Query("SELECT * FROM exposure_snapshot_apps WHERE snapshotId = :snapshotId")
    fun exposureSnapshotApps(snapshotId: String): List<ExposureSnapshotAppEntity>

    @Query("SELECT * FROM exposure_snapshot_special_access WHERE snapshotId = :snapshotId")
    fun exposureSnapshotSpecialAccess(snapshotId: String): List<ExposureSnapshotSpecialAccessEntity>

    @Query("SELECT * FROM exposure_snapshot_roles WHERE snapshotId = :snapshotId")
    fun exposureSnapshotRoles(snapshotId: String): List<ExposureSnapshotRoleEntity>

    @Query("DELETE FROM exposure_snapshots WHERE userId = :userId")
    fun deleteExposureSnapshotsForUser(userId: String)

    // Child rows of the old snapshot go with it through the ON DELETE CASCADE foreign keys.
    @Transaction
    fun replaceLatestExposureSnapshot(
        snapshot: ExposureSnapshotEntity,
        apps: List<ExposureSnapshotAppEntity>,
        specialAccess: List<ExposureSnapshotSpecialAccessEntity>,
        roles: List<ExposureSnapshotRoleEntity>,
    ) {
        // The whole body runs in one transaction, so if any insert below fails, this delete is
        // rolled back and the user keeps the previous snapshot. Child rows must carry snapshot.id
        // as their snapshotId to be found by the snapshotId queries.
        deleteExposureSnapshotsForUser(snapshot.userId)
        insertExposureSnapshot(snapshot)
        // An empty list skips its insert, which leaves the snapshot with no rows of that kind.
        if (apps.isNotEmpty()) insertExposureSnapshotApps(apps)
        if (specialAccess.isNotEmpty()) insertExposureSnapshotSpecialAccess(specialAccess)
        if (roles.isNotEmpty()) insertExposureSnapshotRoles(roles)
    }

    @Transaction
    fun replaceReport(report: SavedReportEntity, findings: List<SavedFindingEntity>) {
        // The report row is upserted, then all of its old findings are cleared before the new list
        // goes in. Findings are therefore replaced, not merged, and an empty list leaves the
        // report with no findings.
        upsertReport(report)
        deleteFindings(report.id)
        if (findings.isNotEmpty()) insertFindings(findings)
    }

    @Query(
        """
        SELECT * FROM saved_reports
        WHERE userId = :userId
        ORDER BY generatedAtEpochMillis DESC
        """,
    )
    fun reportsForUser(userId: String): List<SavedReportEntity>

    @Query("SELECT * FROM saved_reports WHERE userId = :userId AND id = :reportId")
    fun reportForUser(userId: String, reportId: String): SavedReportEntity?

    @Query("SELECT * FROM saved_findings WHERE reportId = :reportId ORDER BY riskScore DESC, title")
    fun findingsForReport(reportId: String): List<SavedFindingEntity>

    @Query("SELECT COUNT(*) FROM saved_findings WHERE reportId = :reportId")
    fun findingCount(reportId: String): Int

    @Query("SELECT * FROM deletion_metadata WHERE reportId = :reportId")
    fun deletionMetadata(reportId: String): DeletionMetadataEntity?

    @Insert
    fun insertExportMetadata(metadata: ExportMetadataEntity)

    /**
     * Returns export records newest first.
     */
    @Query("SELECT * FROM export_metadata WHERE userId = :userId AND reportId = :reportId ORDER BY exportedAtEpochMillis DESC")
    fun exportMetadata(userId: String, reportId: String): List<ExportMetadataEntity>

    @Upsert
    fun upsertRetention(preference: RetentionPreferenceEntity)

    @Query("SELECT * FROM retention_preferences WHERE userId = :userId")
    fun retentionForUser(userId: String): RetentionPreferenceEntity?

    @Query("SELECT * FROM saved_reports WHERE userId = :userId AND retentionUntilEpochMillis IS NOT NULL AND retentionUntilEpochMillis < :cutoffEpochMillis")
    fun expiredReports(userId: String, cutoffEpochMillis: Long): List<SavedReportEntity>

    /**
     * Returns how many reports were found expired. One deletion record is written for each report
     * that deleteReport actually removed.
     */
    @Transaction
    fun deleteExpiredReports(
        userId: String,
        cutoffEpochMillis: Long,
        deletedAtEpochMillis: Long,
    ): Int {
        // Reports with a null retentionUntilEpochMillis never qualify, and the comparison is
        // strict. With a cutoff of 1000, a report retained until 999 is deleted and one retained
        // until 1000 is kept.
        val reports = expiredReports(userId, cutoffEpochMillis)
        reports.forEach { report ->
            val count = findingCount(report.id)
            if (deleteReport(userId, report.id) > 0) {
                insertDeletionMetadata(
                    DeletionMetadataEntity(
                        reportId = report.id,
                        userId = userId,
                        deletedAtEpochMillis = deletedAtEpochMillis,
                        findingCount = count,
                    ),
                )
            }
        }
        return reports.size
    }

    /**
     * Returns the number of rows removed. It is 0 when the id belongs to another user or is
     * already gone, and deleteExpiredReports then skips its record.
     */
    @Query("DELETE FROM saved_reports WHERE userId = :userId AND id = :reportId")
    fun deleteReport(userId: String, reportId: String): Int
}
