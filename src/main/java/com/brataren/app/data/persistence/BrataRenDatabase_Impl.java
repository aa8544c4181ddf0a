/*
 * Opens and maintains the app's SQLite database through Room. createOpenHelper hands Room a
 * delegate whose callbacks build the ten tables in a new file, drop them, switch on foreign keys
 * at each open and check a migrated file's layout. createInvalidationTracker names the same tables
 * for observers, clearAllTables empties them, and brataRenDao hands out one shared DAO. The table
 * list recurs in createAllTables, dropAllTables, onValidateSchema, the tracker and clearAllTables,
 * so a table change means editing all five together with the identity hash. Reports own their
 * findings, and exposure snapshots own their app, special-access and role rows.
 */
package com.brataren.app.data.persistence;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements BrataRenDatabase at schema version 5. Room.databaseBuilder finds this class by the
 * database class name plus "_Impl". A new file gets every table from createAllTables; an older
 * file is brought to version 5 by BrataRenDatabase.MIGRATIONS and must then pass onValidateSchema,
 * or opening it throws.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BrataRenDatabase_Impl extends BrataRenDatabase {
  // Created on the first brataRenDao() call and shared by every later call.
  private volatile BrataRenDao _brataRenDao;

  // Room calls this while the database object is being initialized, passing the builder's
  // configuration. Nothing is opened yet: the returned helper opens the file on its first writable
  // or readable database request, and that is when the delegate's create, migrate, validate and
  // open callbacks run.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The version passed to the delegate is the one the file is created at or migrated to. Opening
    // a file at a lower version runs the migrations from its version up to 5.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      // Column, key, foreign key and index definitions follow the DAO's SQL and the tables
      // MIGRATION_2_3 and MIGRATION_4_5 create, so a migrated file and a new one hold the same
      // schema. Findings and snapshot rows reference their parent row and are deleted with it.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Root table for findings. Only id, userId, title, status, source and createdAtEpochMillis
        // are NOT NULL; workspaceId, deviceProfileId, trustScore, summary and the two device
        // fields may be null, and the validation below expects exactly that split.
        db.execSQL("CREATE TABLE IF NOT EXISTS `saved_reports` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `workspaceId` TEXT, `deviceProfileId` TEXT, `title` TEXT NOT NULL, `status` TEXT NOT NULL, `source` TEXT NOT NULL, `trustScore` INTEGER, `summary` TEXT, `createdAtEpochMillis` INTEGER NOT NULL, `deviceLabel` TEXT, `devicePlatform` TEXT, PRIMARY KEY(`id`))");
        // With foreign keys on, a finding can only be inserted for an existing report id, and
        // deleting that report deletes the finding. actionLabel and all eight actionTarget columns
        // are nullable, so a finding may carry no action at all.
        db.execSQL("CREATE TABLE IF NOT EXISTS `saved_findings` (`id` TEXT NOT NULL, `reportId` TEXT NOT NULL, `resultGroup` TEXT NOT NULL, `visibility` TEXT NOT NULL, `suppressionReason` TEXT, `categoryKey` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `riskLevel` TEXT NOT NULL, `recommendation` TEXT, `statusLabel` TEXT, `evidence` TEXT, `sourceBoundary` TEXT, `affectedPackageName` TEXT, `affectedAppName` TEXT, `permissionName` TEXT, `settingKey` TEXT, `actionLabel` TEXT, `actionTargetType` TEXT, `actionTargetPackageName` TEXT, `actionTargetPermissionName` TEXT, `actionTargetSettingsAction` TEXT, `actionTargetUri` TEXT, `actionTargetFallbackSettingsAction` TEXT, `actionTargetFallbackLabel` TEXT, `actionTargetExplanation` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`reportId`) REFERENCES `saved_reports`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // onValidateSchema expects this exact index name. The index also lets the cascade and
        // lookups by report reach a report's findings without a full table scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_saved_findings_reportId` ON `saved_findings` (`reportId`)");
        // Keyed by reportId with no foreign key, so this row survives the deletion of the report
        // it records; a second deletion record for the same report id would conflict with the
        // primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `deletion_metadata` (`reportId` TEXT NOT NULL, `userId` TEXT NOT NULL, `deletedAtEpochMillis` INTEGER NOT NULL, `findingCount` INTEGER NOT NULL, PRIMARY KEY(`reportId`))");
        // Keyed by its own id and referring to reportId only by value, so one report can have many
        // export records, and they remain after the report is gone.
        db.execSQL("CREATE TABLE IF NOT EXISTS `export_metadata` (`id` TEXT NOT NULL, `reportId` TEXT NOT NULL, `userId` TEXT NOT NULL, `exportedAtEpochMillis` INTEGER NOT NULL, `format` TEXT NOT NULL, `findingCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // One row per user, since userId is the whole primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `retention_preferences` (`userId` TEXT NOT NULL, `policy` TEXT NOT NULL, `updatedAtEpochMillis` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Parent of the three exposure_snapshot_* tables; when foreign keys are on, deleting a row
        // here removes all of its child rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `exposure_snapshots` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `capturedAtEpochMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The composite key allows each package once per snapshot and the same package again in
        // other snapshots. Booleans are stored as INTEGER NOT NULL; the two install times and
        // versionCode are the only nullable INTEGER columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `exposure_snapshot_apps` (`snapshotId` TEXT NOT NULL, `packageName` TEXT NOT NULL, `appLabel` TEXT NOT NULL, `requestedPermissions` TEXT NOT NULL, `grantedSensitivePermissions` TEXT NOT NULL, `installerPackageName` TEXT, `installSourceLabel` TEXT NOT NULL, `installSourceClassification` TEXT NOT NULL, `firstInstallTimeEpochMillis` INTEGER, `lastUpdateTimeEpochMillis` INTEGER, `versionName` TEXT, `versionCode` INTEGER, `isSystemApp` INTEGER NOT NULL, `isEnabled` INTEGER NOT NULL, `isLaunchable` INTEGER NOT NULL, `confidence` TEXT NOT NULL, PRIMARY KEY(`snapshotId`, `packageName`), FOREIGN KEY(`snapshotId`) REFERENCES `exposure_snapshots`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_exposure_snapshot_apps_snapshotId` ON `exposure_snapshot_apps` (`snapshotId`)");
        // Rows are unique by id within one snapshot. packageName and appLabel may be null, which
        // lets the table hold entries that belong to no package.
        db.execSQL("CREATE TABLE IF NOT EXISTS `exposure_snapshot_special_access` (`snapshotId` TEXT NOT NULL, `id` TEXT NOT NULL, `type` TEXT NOT NULL, `packageName` TEXT, `appLabel` TEXT, `isEnabled` INTEGER NOT NULL, `settingKey` TEXT, `confidence` TEXT NOT NULL, PRIMARY KEY(`snapshotId`, `id`), FOREIGN KEY(`snapshotId`) REFERENCES `exposure_snapshots`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_exposure_snapshot_special_access_snapshotId` ON `exposure_snapshot_special_access` (`snapshotId`)");
        // Same shape as the special-access table: one row per id per snapshot, with a holder that
        // may be null while isAvailable and confidence are always set.
        db.execSQL("CREATE TABLE IF NOT EXISTS `exposure_snapshot_roles` (`snapshotId` TEXT NOT NULL, `id` TEXT NOT NULL, `roleType` TEXT NOT NULL, `holderPackageName` TEXT, `holderAppLabel` TEXT, `isAvailable` INTEGER NOT NULL, `confidence` TEXT NOT NULL, `unavailableReason` TEXT, PRIMARY KEY(`snapshotId`, `id`), FOREIGN KEY(`snapshotId`) REFERENCES `exposure_snapshots`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_exposure_snapshot_roles_snapshotId` ON `exposure_snapshot_roles` (`snapshotId`)");
        // Keyed by user and package with no foreign key to any snapshot, so review marks outlive
        // the snapshots they were made from. The reviewed names are kept as single TEXT values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `reviewed_exposures` (`userId` TEXT NOT NULL, `packageName` TEXT NOT NULL, `reviewedPermissionNames` TEXT NOT NULL, `reviewedSpecialAccessTypes` TEXT NOT NULL, `updatedAtEpochMillis` INTEGER NOT NULL, PRIMARY KEY(`userId`, `packageName`))");
        // Room reads this row on every open. A file whose stored hash matches neither hash passed
        // to RoomOpenHelper below fails to open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at this fixed id, so running the statement again
        // overwrites the stored hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b78a3fd2acd7af94ee8590c27f386ed')");
      }

      // Runs only for a destructive migration, which needs a fallbackToDestructiveMigration call on
      // the builder; MIGRATIONS covers every step up to 5, so the app never reaches it.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `saved_reports`");
        db.execSQL("DROP TABLE IF EXISTS `saved_findings`");
        db.execSQL("DROP TABLE IF EXISTS `deletion_metadata`");
        db.execSQL("DROP TABLE IF EXISTS `export_metadata`");
        db.execSQL("DROP TABLE IF EXISTS `retention_preferences`");
        db.execSQL("DROP TABLE IF EXISTS `exposure_snapshots`");
        db.execSQL("DROP TABLE IF EXISTS `exposure_snapshot_apps`");
        db.execSQL("DROP TABLE IF EXISTS `exposure_snapshot_special_access`");
        db.execSQL("DROP TABLE IF EXISTS `exposure_snapshot_roles`");
        db.execSQL("DROP TABLE IF EXISTS `reviewed_exposures`");
        // Registered callbacks learn of the drop only after every table is gone, and each receives
        // the same connection.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        // mCallbacks is null when the builder registered none, hence the check before iterating;
        // it is read once into a local so the loop works on one list.
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Called once, after createAllTables has built a new file.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before onOpen for the same new file, so callbacks here see the freshly built, empty
        // schema.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // SQLite enforces foreign keys only when this pragma is on for the connection. Without it,
      // deleting a report would leave its findings behind and findings could name a missing
      // report.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before anything else, so the tracker setup and the user callbacks below
        // already find the open connection through this object.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Set up on the same connection before the user callbacks run.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs just before the steps of BrataRenDatabase.MIGRATIONS are applied to an older file.
      // dropFtsSyncTriggers removes Room's FTS sync triggers before the schema changes; the empty
      // shadow table map below shows there are no FTS tables here.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty: with no FTS tables, there are no sync triggers to recreate after migrating.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Runs after migrations, and on a file that has no room_master_table. Each table is read back
      // from SQLite and compared by column name, affinity, NOT NULL and primary key position, and by
      // its foreign keys and indices. Column order and DEFAULT clauses are not compared, so the
      // columns that ALTER TABLE appended to saved_findings pass.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each Column gives the name, the declared type, NOT NULL, the position in the primary key
        // (0 for none, 1 for its first column) and a default value, here always null. The map's
        // initial size equals the column count, 12 for saved_reports.
        final HashMap<String, TableInfo.Column> _columnsSavedReports = new HashMap<String, TableInfo.Column>(12);
        _columnsSavedReports.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedReports.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedReports.put("workspaceId", new TableInfo.Column("workspaceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedReports.put("deviceProfileId", new TableInfo.Column("deviceProfileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedReports.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedReports.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedReports.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedReports.put("trustScore", new TableInfo.Column("trustScore", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedReports.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedReports.put("createdAtEpochMillis", new TableInfo.Column("createdAtEpochMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedReports.put("deviceLabel", new TableInfo.Column("deviceLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedReports.put("devicePlatform", new TableInfo.Column("devicePlatform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedReports = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedReports = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedReports = new TableInfo("saved_reports", _columnsSavedReports, _foreignKeysSavedReports, _indicesSavedReports);
        // TableInfo.read rebuilds the live table's layout from SQLite, so a table missing from the
        // file reads back with no columns and fails the comparison.
        final TableInfo _existingSavedReports = TableInfo.read(db, "saved_reports");
        if (!_infoSavedReports.equals(_existingSavedReports)) {
          // Checking stops at the first mismatching table. Only that table is named in the
          // message, together with the entity class it maps to and both layouts printed for
          // comparison.
          return new RoomOpenHelper.ValidationResult(false, "saved_reports(com.brataren.app.data.persistence.SavedReportEntity).\n"
                  + " Expected:\n" + _infoSavedReports + "\n"
                  + " Found:\n" + _existingSavedReports);
        }
        // 26 columns, matching the CREATE statement for saved_findings; a column added to that
        // table must also be added here with the same type and nullability.
        final HashMap<String, TableInfo.Column> _columnsSavedFindings = new HashMap<String, TableInfo.Column>(26);
        _columnsSavedFindings.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("reportId", new TableInfo.Column("reportId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("resultGroup", new TableInfo.Column("resultGroup", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("visibility", new TableInfo.Column("visibility", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("suppressionReason", new TableInfo.Column("suppressionReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("categoryKey", new TableInfo.Column("categoryKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("riskLevel", new TableInfo.Column("riskLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("recommendation", new TableInfo.Column("recommendation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("statusLabel", new TableInfo.Column("statusLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("evidence", new TableInfo.Column("evidence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("sourceBoundary", new TableInfo.Column("sourceBoundary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("affectedPackageName", new TableInfo.Column("affectedPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("affectedAppName", new TableInfo.Column("affectedAppName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("permissionName", new TableInfo.Column("permissionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("settingKey", new TableInfo.Column("settingKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("actionLabel", new TableInfo.Column("actionLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("actionTargetType", new TableInfo.Column("actionTargetType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("actionTargetPackageName", new TableInfo.Column("actionTargetPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("actionTargetPermissionName", new TableInfo.Column("actionTargetPermissionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("actionTargetSettingsAction", new TableInfo.Column("actionTargetSettingsAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("actionTargetUri", new TableInfo.Column("actionTargetUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("actionTargetFallbackSettingsAction", new TableInfo.Column("actionTargetFallbackSettingsAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("actionTargetFallbackLabel", new TableInfo.Column("actionTargetFallbackLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFindings.put("actionTargetExplanation", new TableInfo.Column("actionTargetExplanation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedFindings = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the parent table, the ON DELETE and ON UPDATE actions, then the child
        // and parent columns. They must match the CREATE clause exactly: a file whose key says ON
        // DELETE NO ACTION fails validation even with intact data.
        _foreignKeysSavedFindings.add(new TableInfo.ForeignKey("saved_reports", "CASCADE", "NO ACTION", Arrays.asList("reportId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSavedFindings = new HashSet<TableInfo.Index>(1);
        // false marks the index as not unique; the order list gives one ASC entry per indexed
        // column.
        _indicesSavedFindings.add(new TableInfo.Index("index_saved_findings_reportId", false, Arrays.asList("reportId"), Arrays.asList("ASC")));
        final TableInfo _infoSavedFindings = new TableInfo("saved_findings", _columnsSavedFindings, _foreignKeysSavedFindings, _indicesSavedFindings);
        final TableInfo _existingSavedFindings = TableInfo.read(db, "saved_findings");
        if (!_infoSavedFindings.equals(_existingSavedFindings)) {
          return new RoomOpenHelper.ValidationResult(false, "saved_findings(com.brataren.app.data.persistence.SavedFindingEntity).\n"
                  + " Expected:\n" + _infoSavedFindings + "\n"
                  + " Found:\n" + _existingSavedFindings);
        }
        final HashMap<String, TableInfo.Column> _columnsDeletionMetadata = new HashMap<String, TableInfo.Column>(4);
        // reportId alone forms the primary key here, at position 1.
        _columnsDeletionMetadata.put("reportId", new TableInfo.Column("reportId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeletionMetadata.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeletionMetadata.put("deletedAtEpochMillis", new TableInfo.Column("deletedAtEpochMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeletionMetadata.put("findingCount", new TableInfo.Column("findingCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeletionMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeletionMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeletionMetadata = new TableInfo("deletion_metadata", _columnsDeletionMetadata, _foreignKeysDeletionMetadata, _indicesDeletionMetadata);
        final TableInfo _existingDeletionMetadata = TableInfo.read(db, "deletion_metadata");
        if (!_infoDeletionMetadata.equals(_existingDeletionMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "deletion_metadata(com.brataren.app.data.persistence.DeletionMetadataEntity).\n"
                  + " Expected:\n" + _infoDeletionMetadata + "\n"
                  + " Found:\n" + _existingDeletionMetadata);
        }
        // Six columns, all NOT NULL, with id as the only key column and no foreign key to
        // saved_reports.
        final HashMap<String, TableInfo.Column> _columnsExportMetadata = new HashMap<String, TableInfo.Column>(6);
        _columnsExportMetadata.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExportMetadata.put("reportId", new TableInfo.Column("reportId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExportMetadata.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExportMetadata.put("exportedAtEpochMillis", new TableInfo.Column("exportedAtEpochMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExportMetadata.put("format", new TableInfo.Column("format", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExportMetadata.put("findingCount", new TableInfo.Column("findingCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExportMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExportMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExportMetadata = new TableInfo("export_metadata", _columnsExportMetadata, _foreignKeysExportMetadata, _indicesExportMetadata);
        final TableInfo _existingExportMetadata = TableInfo.read(db, "export_metadata");
        if (!_infoExportMetadata.equals(_existingExportMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "export_metadata(com.brataren.app.data.persistence.ExportMetadataEntity).\n"
                  + " Expected:\n" + _infoExportMetadata + "\n"
                  + " Found:\n" + _existingExportMetadata);
        }
        // Three NOT NULL columns keyed by userId alone.
        final HashMap<String, TableInfo.Column> _columnsRetentionPreferences = new HashMap<String, TableInfo.Column>(3);
        _columnsRetentionPreferences.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetentionPreferences.put("policy", new TableInfo.Column("policy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetentionPreferences.put("updatedAtEpochMillis", new TableInfo.Column("updatedAtEpochMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRetentionPreferences = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRetentionPreferences = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRetentionPreferences = new TableInfo("retention_preferences", _columnsRetentionPreferences, _foreignKeysRetentionPreferences, _indicesRetentionPreferences);
        final TableInfo _existingRetentionPreferences = TableInfo.read(db, "retention_preferences");
        if (!_infoRetentionPreferences.equals(_existingRetentionPreferences)) {
          return new RoomOpenHelper.ValidationResult(false, "retention_preferences(com.brataren.app.data.persistence.RetentionPreferenceEntity).\n"
                  + " Expected:\n" + _infoRetentionPreferences + "\n"
                  + " Found:\n" + _existingRetentionPreferences);
        }
        // Parent table for the three snapshot children checked next; it has no foreign keys or
        // indices of its own.
        final HashMap<String, TableInfo.Column> _columnsExposureSnapshots = new HashMap<String, TableInfo.Column>(3);
        _columnsExposureSnapshots.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshots.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshots.put("capturedAtEpochMillis", new TableInfo.Column("capturedAtEpochMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExposureSnapshots = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExposureSnapshots = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExposureSnapshots = new TableInfo("exposure_snapshots", _columnsExposureSnapshots, _foreignKeysExposureSnapshots, _indicesExposureSnapshots);
        final TableInfo _existingExposureSnapshots = TableInfo.read(db, "exposure_snapshots");
        if (!_infoExposureSnapshots.equals(_existingExposureSnapshots)) {
          return new RoomOpenHelper.ValidationResult(false, "exposure_snapshots(com.brataren.app.data.persistence.ExposureSnapshotEntity).\n"
                  + " Expected:\n" + _infoExposureSnapshots + "\n"
                  + " Found:\n" + _existingExposureSnapshots);
        }
        // snapshotId at position 1 and packageName at position 2 mirror PRIMARY KEY(snapshotId,
        // packageName); swapping the positions would fail validation against a file built by
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsExposureSnapshotApps = new HashMap<String, TableInfo.Column>(16);
        _columnsExposureSnapshotApps.put("snapshotId", new TableInfo.Column("snapshotId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotApps.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotApps.put("appLabel", new TableInfo.Column("appLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotApps.put("requestedPermissions", new TableInfo.Column("requestedPermissions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotApps.put("grantedSensitivePermissions", new TableInfo.Column("grantedSensitivePermissions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotApps.put("installerPackageName", new TableInfo.Column("installerPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotApps.put("installSourceLabel", new TableInfo.Column("installSourceLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotApps.put("installSourceClassification", new TableInfo.Column("installSourceClassification", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The two install times and versionCode are the only nullable INTEGER columns in this
        // table; the three flags below are NOT NULL.
        _columnsExposureSnapshotApps.put("firstInstallTimeEpochMillis", new TableInfo.Column("firstInstallTimeEpochMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotApps.put("lastUpdateTimeEpochMillis", new TableInfo.Column("lastUpdateTimeEpochMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotApps.put("versionName", new TableInfo.Column("versionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotApps.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Booleans are kept as INTEGER with NOT NULL.
        _columnsExposureSnapshotApps.put("isSystemApp", new TableInfo.Column("isSystemApp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotApps.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotApps.put("isLaunchable", new TableInfo.Column("isLaunchable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotApps.put("confidence", new TableInfo.Column("confidence", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExposureSnapshotApps = new HashSet<TableInfo.ForeignKey>(1);
        // Same cascade foreign key as the other two children of exposure_snapshots; all three name
        // the parent and the snapshotId-to-id mapping identically.
        _foreignKeysExposureSnapshotApps.add(new TableInfo.ForeignKey("exposure_snapshots", "CASCADE", "NO ACTION", Arrays.asList("snapshotId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesExposureSnapshotApps = new HashSet<TableInfo.Index>(1);
        _indicesExposureSnapshotApps.add(new TableInfo.Index("index_exposure_snapshot_apps_snapshotId", false, Arrays.asList("snapshotId"), Arrays.asList("ASC")));
        final TableInfo _infoExposureSnapshotApps = new TableInfo("exposure_snapshot_apps", _columnsExposureSnapshotApps, _foreignKeysExposureSnapshotApps, _indicesExposureSnapshotApps);
        final TableInfo _existingExposureSnapshotApps = TableInfo.read(db, "exposure_snapshot_apps");
        if (!_infoExposureSnapshotApps.equals(_existingExposureSnapshotApps)) {
          return new RoomOpenHelper.ValidationResult(false, "exposure_snapshot_apps(com.brataren.app.data.persistence.ExposureSnapshotAppEntity).\n"
                  + " Expected:\n" + _infoExposureSnapshotApps + "\n"
                  + " Found:\n" + _existingExposureSnapshotApps);
        }
        // Eight columns with (snapshotId, id) as the key, mirroring the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsExposureSnapshotSpecialAccess = new HashMap<String, TableInfo.Column>(8);
        _columnsExposureSnapshotSpecialAccess.put("snapshotId", new TableInfo.Column("snapshotId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotSpecialAccess.put("id", new TableInfo.Column("id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotSpecialAccess.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotSpecialAccess.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotSpecialAccess.put("appLabel", new TableInfo.Column("appLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotSpecialAccess.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotSpecialAccess.put("settingKey", new TableInfo.Column("settingKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotSpecialAccess.put("confidence", new TableInfo.Column("confidence", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExposureSnapshotSpecialAccess = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysExposureSnapshotSpecialAccess.add(new TableInfo.ForeignKey("exposure_snapshots", "CASCADE", "NO ACTION", Arrays.asList("snapshotId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesExposureSnapshotSpecialAccess = new HashSet<TableInfo.Index>(1);
        _indicesExposureSnapshotSpecialAccess.add(new TableInfo.Index("index_exposure_snapshot_special_access_snapshotId", false, Arrays.asList("snapshotId"), Arrays.asList("ASC")));
        final TableInfo _infoExposureSnapshotSpecialAccess = new TableInfo("exposure_snapshot_special_access", _columnsExposureSnapshotSpecialAccess, _foreignKeysExposureSnapshotSpecialAccess, _indicesExposureSnapshotSpecialAccess);
        final TableInfo _existingExposureSnapshotSpecialAccess = TableInfo.read(db, "exposure_snapshot_special_access");
        if (!_infoExposureSnapshotSpecialAccess.equals(_existingExposureSnapshotSpecialAccess)) {
          return new RoomOpenHelper.ValidationResult(false, "exposure_snapshot_special_access(com.brataren.app.data.persistence.ExposureSnapshotSpecialAccessEntity).\n"
                  + " Expected:\n" + _infoExposureSnapshotSpecialAccess + "\n"
                  + " Found:\n" + _existingExposureSnapshotSpecialAccess);
        }
        // Same layout rule as special access: snapshotId first and id second in the key.
        final HashMap<String, TableInfo.Column> _columnsExposureSnapshotRoles = new HashMap<String, TableInfo.Column>(8);
        _columnsExposureSnapshotRoles.put("snapshotId", new TableInfo.Column("snapshotId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotRoles.put("id", new TableInfo.Column("id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotRoles.put("roleType", new TableInfo.Column("roleType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotRoles.put("holderPackageName", new TableInfo.Column("holderPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotRoles.put("holderAppLabel", new TableInfo.Column("holderAppLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotRoles.put("isAvailable", new TableInfo.Column("isAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotRoles.put("confidence", new TableInfo.Column("confidence", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureSnapshotRoles.put("unavailableReason", new TableInfo.Column("unavailableReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExposureSnapshotRoles = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysExposureSnapshotRoles.add(new TableInfo.ForeignKey("exposure_snapshots", "CASCADE", "NO ACTION", Arrays.asList("snapshotId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesExposureSnapshotRoles = new HashSet<TableInfo.Index>(1);
        _indicesExposureSnapshotRoles.add(new TableInfo.Index("index_exposure_snapshot_roles_snapshotId", false, Arrays.asList("snapshotId"), Arrays.asList("ASC")));
        final TableInfo _infoExposureSnapshotRoles = new TableInfo("exposure_snapshot_roles", _columnsExposureSnapshotRoles, _foreignKeysExposureSnapshotRoles, _indicesExposureSnapshotRoles);
        final TableInfo _existingExposureSnapshotRoles = TableInfo.read(db, "exposure_snapshot_roles");
        if (!_infoExposureSnapshotRoles.equals(_existingExposureSnapshotRoles)) {
          return new RoomOpenHelper.ValidationResult(false, "exposure_snapshot_roles(com.brataren.app.data.persistence.ExposureSnapshotRoleEntity).\n"
                  + " Expected:\n" + _infoExposureSnapshotRoles + "\n"
                  + " Found:\n" + _existingExposureSnapshotRoles);
        }
        // A two-part key of userId then packageName, with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsReviewedExposures = new HashMap<String, TableInfo.Column>(5);
        _columnsReviewedExposures.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewedExposures.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewedExposures.put("reviewedPermissionNames", new TableInfo.Column("reviewedPermissionNames", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewedExposures.put("reviewedSpecialAccessTypes", new TableInfo.Column("reviewedSpecialAccessTypes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewedExposures.put("updatedAtEpochMillis", new TableInfo.Column("updatedAtEpochMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReviewedExposures = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReviewedExposures = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReviewedExposures = new TableInfo("reviewed_exposures", _columnsReviewedExposures, _foreignKeysReviewedExposures, _indicesReviewedExposures);
        final TableInfo _existingReviewedExposures = TableInfo.read(db, "reviewed_exposures");
        if (!_infoReviewedExposures.equals(_existingReviewedExposures)) {
          return new RoomOpenHelper.ValidationResult(false, "reviewed_exposures(com.brataren.app.data.persistence.ReviewedExposureEntity).\n"
                  + " Expected:\n" + _infoReviewedExposures + "\n"
                  + " Found:\n" + _existingReviewedExposures);
        }
        // Reached only when all ten tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
      // The first hash is the identity hash: the MD5 of the CREATE statements in createAllTables
      // above, concatenated in order, without room_master_table. The second is accepted in its place for files written
      // under an earlier hash; there are none, so it is the same value.
    }, "5b78a3fd2acd7af94ee8590c27f386ed", "5b78a3fd2acd7af94ee8590c27f386ed");
    // The factory comes from the builder. The in-memory builder passes a null name, which opens a
    // database that lives only as long as the connection.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The helper returned here is the one Room later opens through getOpenHelper, as
    // clearAllTables does.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Observers registered for any of these tables are told when a write changes it. There are no
  // views and no FTS tables, so both maps are empty.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the SQL table names exactly; a table left out of this list would never
    // notify observers of its changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "saved_reports","saved_findings","deletion_metadata","export_metadata","retention_preferences","exposure_snapshots","exposure_snapshot_apps","exposure_snapshot_special_access","exposure_snapshot_roles","reviewed_exposures");
  }

  // Deletes every row of every table in one transaction. Foreign keys are checked only at commit,
  // so parents may be emptied before their children. Refuses to run on the main thread.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Fetching the writable database may be the first open of the file, which runs creation or
    // migration before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // SQLite turns defer_foreign_keys off again at commit or rollback, so it affects only this
        // transaction.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With foreign keys on, deleting reports already cascades to their findings, and deleting
      // snapshots cascades to their child rows, so the later child deletes find those rows gone.
      // On the older path with keys off, each explicit delete is what empties its table.
      _db.execSQL("DELETE FROM `saved_reports`");
      _db.execSQL("DELETE FROM `saved_findings`");
      _db.execSQL("DELETE FROM `deletion_metadata`");
      _db.execSQL("DELETE FROM `export_metadata`");
      _db.execSQL("DELETE FROM `retention_preferences`");
      _db.execSQL("DELETE FROM `exposure_snapshots`");
      _db.execSQL("DELETE FROM `exposure_snapshot_apps`");
      _db.execSQL("DELETE FROM `exposure_snapshot_special_access`");
      _db.execSQL("DELETE FROM `exposure_snapshot_roles`");
      _db.execSQL("DELETE FROM `reviewed_exposures`");
      // If any delete throws, this line is skipped and endTransaction below rolls every table
      // back, so no table is left half cleared.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Placed in finally, so foreign keys come back on even when a delete failed.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint writes the write-ahead log into the main file before VACUUM below; the
      // cursor is closed at once since only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when the caller still holds an outer one,
      // the file is left unvacuumed.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file and drops the pages freed by the deletes, so the file shrinks.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Room checks at init that a converter instance was supplied for each class listed here. The
  // DAO needs none, so its list is empty.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keyed by DAO class; Room compares each list with the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BrataRenDao.class, BrataRenDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // The database declares no auto migrations; every version step is a manual Migration in
  // BrataRenDatabase.MIGRATIONS.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, so Room needs no AutoMigrationSpec instance from the builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The spec map passed in is not read, since there are no auto migrations to configure.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked under this object's lock, so concurrent first calls still create one DAO.
  @Override
  public BrataRenDao brataRenDao() {
    // The field is volatile, so this unlocked read sees a DAO fully published by another thread,
    // and most calls return here without taking the lock.
    if (_brataRenDao != null) {
      return _brataRenDao;
    } else {
      synchronized(this) {
        // A thread that waited for the lock finds the DAO the first thread built and returns it
        // instead of making a second one.
        if(_brataRenDao == null) {
          // The DAO is built with this database and shared by every caller for as long as this
          // object lives.
          _brataRenDao = new BrataRenDao_Impl(this);
        }
        return _brataRenDao;
      }
    }
  }
}
