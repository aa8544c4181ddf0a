/*
 * Checks that a database file at schema version 4 upgrades through BrataRenDatabase.MIGRATIONS and
 * keeps its data. The test first builds the file outside Room: the version-1 tables are created by
 * hand, the version-4 migrations' own SQL is applied, a few rows are inserted, and the file is
 * stamped version 4. Room then opens the same file at version 5. The repository is used to read
 * the old rows back and to write to the tables that the migrations added.
 */
package com.brataren.app.data.persistence

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brataren.app.domain.model.ExposureResultGroup
import com.brataren.app.domain.model.FindingVisibility
import com.brataren.app.domain.model.ReviewedExposure
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Job 18: a version-4 file with rows opens through BrataRenDatabase.MIGRATIONS at version 5. */
@RunWith(AndroidJUnit4::class)
class BrataRenDatabaseMigrationTest {
    /**
     * A file-backed database named like the app's, so the plain open helper and Room work on the
     * same file.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // Version-1 tables, brought to version 4 by the migrations' own SQL, with a few rows.
    private fun createVersionFour(db: SupportSQLiteDatabase) {
        // Only the columns without defaults are set when rows are inserted below.
        db.execSQL("CREATE TABLE saved_reports (id TEXT NOT NULL PRIMARY KEY, userId TEXT NOT NULL, workspaceId TEXT, deviceProfileId TEXT, title TEXT NOT NULL, status TEXT NOT NULL, source TEXT NOT NULL, trustScore INTEGER, summary TEXT, createdAtEpochMillis INTEGER NOT NULL, deviceLabel TEXT, devicePlatform TEXT)")
        db.execSQL("CREATE TABLE saved_findings (id TEXT NOT NULL PRIMARY KEY, reportId TEXT NOT NULL, categoryKey TEXT NOT NULL, title TEXT NOT NULL, description TEXT NOT NULL, riskLevel TEXT NOT NULL, recommendation TEXT, FOREIGN KEY(reportId) REFERENCES saved_reports(id) ON DELETE CASCADE)")
        // The index must exist as Room's schema expects it, or schema validation fails after
        // migration.
        db.execSQL("CREATE INDEX index_saved_findings_reportId ON saved_findings(reportId)")
        db.execSQL("CREATE TABLE deletion_metadata (reportId TEXT NOT NULL PRIMARY KEY, userId TEXT NOT NULL, deletedAtEpochMillis INTEGER NOT NULL, findingCount INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE export_metadata (id TEXT NOT NULL PRIMARY KEY, reportId TEXT NOT NULL, userId TEXT NOT NULL, exportedAtEpochMillis INTEGER NOT NULL, format TEXT NOT NULL, findingCount INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE retention_preferences (userId TEXT NOT NULL PRIMARY KEY, policy TEXT NOT NULL, updatedAtEpochMillis INTEGER NOT NULL)")
        // Applies every migration ending at version 4 in array order, so the array must list them
        // in ascending order. The later ones then add exposure_snapshots and
        // exposure_snapshot_apps.
        BrataRenDatabase.MIGRATIONS.filter { it.endVersion <= 4 }.forEach { it.migrate(db) }
        // Rows carry only the required columns, which leaves the later migrations to fill in
        // defaults for columns they add.
        db.execSQL("INSERT INTO saved_reports (id, userId, title, status, source, createdAtEpochMillis) VALUES (?, ?, ?, ?, ?, ?)", arrayOf("r1", "user", "Old check", "READY", "ANDROID_INGESTION", 5L))
        db.execSQL("INSERT INTO saved_findings (id, reportId, categoryKey, title, description, riskLevel) VALUES (?, ?, ?, ?, ?, ?)", arrayOf("f1", "r1", "apps", "Old finding", "d", "HIGH"))
        db.execSQL("INSERT INTO retention_preferences VALUES (?, ?, ?)", arrayOf("user", "ONE_YEAR", 5L))
        // A positional insert, so exposure_snapshots must have exactly these three columns at
        // version 4.
        db.execSQL("INSERT INTO exposure_snapshots VALUES (?, ?, ?)", arrayOf("s1", "user", 5L))
        db.execSQL(
            "INSERT INTO exposure_snapshot_apps (snapshotId, packageName, appLabel, requestedPermissions, grantedSensitivePermissions, installSourceLabel, installSourceClassification, isSystemApp, isEnabled, isLaunchable, confidence) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf("s1", "com.a", "A", "p1", "p1", "Play", "STORE", 0, 1, 1, "CHECKED_BY_ANDROID"),
        )
    }

    @Test
    fun versionFourDatabaseOpensAtVersionFiveWithItsRows() {
        // Opening with version 4 on a missing file calls onCreate and stamps the file as version
        // 4. onUpgrade is never reached and does nothing.
        val callback = object : SupportSQLiteOpenHelper.Callback(4) {
            override fun onCreate(db: SupportSQLiteDatabase) = createVersionFour(db)
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        // Reading writableDatabase forces creation; closing frees the file for Room.
        FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context).name("brataren.db").callback(callback).build())
            .apply { writableDatabase }.close()

        // Room sees version 4 below its version 5 and runs the matching migrations. Room throws if
        // no migration path reaches 5.
        val db = Room.databaseBuilder(context, BrataRenDatabase::class.java, "brataren.db")
            .addMigrations(*BrataRenDatabase.MIGRATIONS).allowMainThreadQueries().build()
        val repository = RoomScanReportRepository(db.brataRenDao())
        try {
            // The file itself now reports version 5.
            assertEquals(5, db.openHelper.readableDatabase.version)
            val finding = repository.getReportForUser("user", "r1")!!.findings.single()
            // The old finding gets default values for the result group and visibility columns
            // added by the migration.
            assertEquals(listOf("f1", ExposureResultGroup.DETECTED_FINDING, FindingVisibility.REVIEW), listOf(finding.id, finding.resultGroup, finding.visibility))
            assertEquals(ReportRetentionPolicy.ONE_YEAR, repository.retentionPolicy("user"))
            // The stored "p1" text reads back as the one-element permission set.
            assertEquals(setOf("p1"), repository.latestExposureSnapshotForUser("user")!!.apps.single().grantedSensitivePermissions)

            val reviewed = ReviewedExposure("com.a", setOf("p1"), emptySet())
            // Writing and reading a reviewed exposure shows the table for it exists after
            // migration.
            repository.markExposureReviewed("user", reviewed)
            assertEquals(listOf(reviewed), repository.reviewedExposuresForUser("user"))
        } finally {
            // Closes Room even when an assertion fails, so the file is not left open.
            db.close()
        }
    }
}
