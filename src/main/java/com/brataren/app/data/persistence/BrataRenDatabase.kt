/*
 * Declares the Room database over ten persistence entities at schema version 5, exposes its one
 * DAO, and holds the hand-written SQL migrations that bring version 1 to 4 databases up to 5. Each
 * migration only adds columns or creates tables, so stored rows survive. Room checks the migrated
 * schema against the entity annotations, so the SQL must match them column for column, including
 * nullability, keys, foreign keys and index names. With exportSchema = false Room writes no schema
 * JSON, which leaves these migrations as the only record of each version.
 */
package com.brataren.app.data.persistence

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [
        SavedReportEntity::class,
        SavedFindingEntity::class,
        DeletionMetadataEntity::class,
        ExportMetadataEntity::class,
        RetentionPreferenceEntity::class,
        ExposureSnapshotEntity::class,
        ExposureSnapshotAppEntity::class,
        ExposureSnapshotSpecialAccessEntity::class,
        ExposureSnapshotRoleEntity::class,
        ReviewedExposureEntity::class,
    ],
    version = 5,
    exportSchema = false,
)
abstract class BrataRenDatabase : RoomDatabase() {
    abstract fun brataRenDao(): BrataRenDao

    companion object {
        /**
         * Adds 16 nullable TEXT columns to saved_findings with one ALTER TABLE each, since SQLite
         * adds one column per statement. Existing findings get NULL in every new column.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                listOf(
                    "statusLabel",
                    "evidence",
                    "sourceBoundary",
                    "affectedPackageName",
                    "affectedAppName",
                    "permissionName",
                    "settingKey",
                    "actionLabel",
                    "actionTargetType",
                    "actionTargetPackageName",
                    "actionTargetPermissionName",
                    "actionTargetSettingsAction",
                    "actionTargetUri",
                    "actionTargetFallbackSettingsAction",
                    "actionTargetFallbackLabel",
                    "actionTargetExplanation",
                ).forEach { column ->
                    db.execSQL("ALTER TABLE saved_findings ADD COLUMN $column TEXT")
                }
            }
        }

        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Creates the parent table. The child tables below reference its id with ON DELETE
                // CASCADE, which replaceLatestExposureSnapshot relies on to clear old child rows.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS exposure_snapshots (
                        id TEXT NOT NULL PRIMARY KEY,
                        userId TEXT NOT NULL,
                        capturedAtEpochMillis INTEGER NOT NULL
                    )
                    """.trimIndent(),
                )
                // The composite key (snapshotId, packageName) allows one row per package per
                // snapshot. The entity's Boolean fields are stored as INTEGER 0/1.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS exposure_snapshot_apps (
                        snapshotId TEXT NOT NULL,
                        packageName TEXT NOT NULL,
                        appLabel TEXT NOT NULL,
                        requestedPermissions TEXT NOT NULL,
                        grantedSensitivePermissions TEXT NOT NULL,
                        installerPackageName TEXT,
                        installSourceLabel TEXT NOT NULL,
                        installSourceClassification TEXT NOT NULL,
                        firstInstallTimeEpochMillis INTEGER,
                        lastUpdateTimeEpochMillis INTEGER,
                        versionName TEXT,
                        versionCode INTEGER,
                        isSystemApp INTEGER NOT NULL,
                        isEnabled INTEGER NOT NULL,
                        isLaunchable INTEGER NOT NULL,
                        confidence TEXT NOT NULL,
                        PRIMARY KEY(snapshotId, packageName),
                        FOREIGN KEY(snapshotId) REFERENCES exposure_snapshots(id) ON DELETE CASCADE
                    )
                    """.trimIndent(),
                )
                // The index name follows Room's naming for Index("snapshotId") on this table, so
                // schema validation finds it.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_exposure_snapshot_apps_snapshotId ON exposure_snapshot_apps(snapshotId)")
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS exposure_snapshot_special_access (
                        snapshotId TEXT NOT NULL,
                        id TEXT NOT NULL,
                        type TEXT NOT NULL,
                        packageName TEXT,
                        appLabel TEXT,
                        isEnabled INTEGER NOT NULL,
                        settingKey TEXT,
                        confidence TEXT NOT NULL,
                        PRIMARY KEY(snapshotId, id),
                        FOREIGN KEY(snapshotId) REFERENCES exposure_snapshots(id) ON DELETE CASCADE
                    )
                    """.trimIndent(),
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS index_exposure_snapshot_special_access_snapshotId ON exposure_snapshot_special_access(snapshotId)")
                // Uses the same layout as the other child tables: key (snapshotId, id), cascade
                // from the parent and an index on snapshotId. It mirrors
                // ExposureSnapshotRoleEntity.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS exposure_snapshot_roles (
                        snapshotId TEXT NOT NULL,
                        id TEXT NOT NULL,
                        roleType TEXT NOT NULL,
                        holderPackageName TEXT,
                        holderAppLabel TEXT,
                        isAvailable INTEGER NOT NULL,
                        confidence TEXT NOT NULL,
                        unavailableReason TEXT,
                        PRIMARY KEY(snapshotId, id),
                        FOREIGN KEY(snapshotId) REFERENCES exposure_snapshots(id) ON DELETE CASCADE
                    )
                    """.trimIndent(),
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS index_exposure_snapshot_roles_snapshotId ON exposure_snapshot_roles(snapshotId)")
                // SQLite requires a non-null default when adding a NOT NULL column, so every
                // finding saved before version 3 gets 'DETECTED_FINDING'.
                db.execSQL("ALTER TABLE saved_findings ADD COLUMN resultGroup TEXT NOT NULL DEFAULT 'DETECTED_FINDING'")
            }
        }

        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing findings read back with visibility 'REVIEW', and suppressionReason is
                // NULL for them.
                db.execSQL("ALTER TABLE saved_findings ADD COLUMN visibility TEXT NOT NULL DEFAULT 'REVIEW'")
                db.execSQL("ALTER TABLE saved_findings ADD COLUMN suppressionReason TEXT")
            }
        }

        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // This table has no foreign key, so reviewed exposures stand alone. The (userId,
                // packageName) key is what lets upsertReviewedExposure replace a row.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS reviewed_exposures (
                        userId TEXT NOT NULL,
                        packageName TEXT NOT NULL,
                        reviewedPermissionNames TEXT NOT NULL,
                        reviewedSpecialAccessTypes TEXT NOT NULL,
                        updatedAtEpochMillis INTEGER NOT NULL,
                        PRIMARY KEY(userId, packageName)
                    )
                    """.trimIndent(),
                )
            }
        }

        /**
         * Room chains registered migrations step by step: a version 2 database runs MIGRATION_2_3,
         * then MIGRATION_3_4, then MIGRATION_4_5. A gap between two versions leaves databases at
         * the older one with no path upward.
         */
        val MIGRATIONS: Array<Migration> = arrayOf(
            MIGRATION_1_2,
            MIGRATION_2_3,
            MIGRATION_3_4,
            MIGRATION_4_5,
        )
    }
}
