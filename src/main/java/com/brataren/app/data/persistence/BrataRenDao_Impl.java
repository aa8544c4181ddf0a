/*
 * Stores and reads saved reports and their findings, per-user retention preferences, deletion and
 * export records, point-in-time exposure snapshots (apps, special access and roles), and per-user
 * reviewed exposures in SQLite tables through Room. Writes go through one insertion adapter per
 * table, each issuing INSERT OR REPLACE. Deletes use four reusable parameterised statements. Reads
 * use pooled queries whose cursors are mapped column by column into entity objects. Three
 * composite operations run the interface's default bodies inside one transaction so that their
 * steps commit or roll back together. Each DAO method runs synchronously on the calling thread
 * against the single RoomDatabase given to the constructor.
 */
package com.brataren.app.data.persistence;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements BrataRenDao on a RoomDatabase. Every write runs inside its own transaction and is
 * committed only if it completes. Every read closes its cursor and returns its pooled query object
 * in a finally block, so a failed read leaks neither.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BrataRenDao_Impl implements BrataRenDao {
  // The one database that every adapter, shared statement and query in this class runs against. A
  // transaction begun here while another is already open on the same connection nests inside it,
  // and only the outermost end commits.
  private final RoomDatabase __db;

  // Each insertion adapter holds one INSERT OR REPLACE statement for one table and copies an
  // entity's getters into it in column order. The compiled statement is reused across calls rather
  // than rebuilt for every insert.
  private final EntityInsertionAdapter<SavedReportEntity> __insertionAdapterOfSavedReportEntity;

  private final EntityInsertionAdapter<SavedFindingEntity> __insertionAdapterOfSavedFindingEntity;

  private final EntityInsertionAdapter<RetentionPreferenceEntity> __insertionAdapterOfRetentionPreferenceEntity;

  private final EntityInsertionAdapter<DeletionMetadataEntity> __insertionAdapterOfDeletionMetadataEntity;

  private final EntityInsertionAdapter<ExportMetadataEntity> __insertionAdapterOfExportMetadataEntity;

  // Holds only the parent snapshot row: id, owner and capture time. The app, special-access and
  // role rows written by the next three adapters carry a snapshotId column, and the readers filter
  // on it.
  private final EntityInsertionAdapter<ExposureSnapshotEntity> __insertionAdapterOfExposureSnapshotEntity;

  private final EntityInsertionAdapter<ExposureSnapshotAppEntity> __insertionAdapterOfExposureSnapshotAppEntity;

  private final EntityInsertionAdapter<ExposureSnapshotSpecialAccessEntity> __insertionAdapterOfExposureSnapshotSpecialAccessEntity;

  private final EntityInsertionAdapter<ExposureSnapshotRoleEntity> __insertionAdapterOfExposureSnapshotRoleEntity;

  // Writes one row per user and package, with the reviewed permission names and special-access
  // types each bound as a single text value.
  private final EntityInsertionAdapter<ReviewedExposureEntity> __insertionAdapterOfReviewedExposureEntity;

  // The four shared delete statements are acquired, bound, executed and released on every call.
  // Acquire returns the cached compiled statement when no other caller holds it, so release has to
  // run even when execution fails.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFindings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteReport;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExposureSnapshotsForUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteReviewedExposure;

  // Builds every adapter and shared statement up front against the given database. None of them
  // compiles its SQL here; that happens the first time each one is acquired.
  public BrataRenDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSavedReportEntity = new EntityInsertionAdapter<SavedReportEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE deletes any existing row that collides with the new one on a
        // primary-key or unique constraint and inserts the new row in its place. Re-saving a
        // report whose key already exists therefore overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `saved_reports` (`id`,`userId`,`workspaceId`,`deviceProfileId`,`title`,`status`,`source`,`trustScore`,`summary`,`createdAtEpochMillis`,`deviceLabel`,`devicePlatform`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SavedReportEntity entity) {
        // Placeholder indexes are 1-based and must follow the column order in createQuery exactly:
        // 1 is id, 2 is userId, and so on up to 12, devicePlatform. Adding a column means
        // extending the SQL and these binds together.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getUserId());
        // Nullable columns are bound through an explicit null branch because bindString is
        // declared for a non-null value. Columns bound without such a branch, such as title,
        // status and source here, need the entity to supply a value.
        if (entity.getWorkspaceId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getWorkspaceId());
        }
        if (entity.getDeviceProfileId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDeviceProfileId());
        }
        statement.bindString(5, entity.getTitle());
        statement.bindString(6, entity.getStatus());
        statement.bindString(7, entity.getSource());
        // trustScore is a boxed Integer. The non-null branch unboxes it and widens it to the long
        // that bindLong takes, so a score of 87 is stored as the integer 87. A missing score stays
        // SQL NULL rather than becoming 0.
        if (entity.getTrustScore() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getTrustScore());
        }
        if (entity.getSummary() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSummary());
        }
        // Stored as raw epoch milliseconds. reportsForUser sorts on this number, and
        // expiredReports compares it against a cutoff.
        statement.bindLong(10, entity.getCreatedAtEpochMillis());
        if (entity.getDeviceLabel() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDeviceLabel());
        }
        if (entity.getDevicePlatform() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getDevicePlatform());
        }
      }
    };
    this.__insertionAdapterOfSavedFindingEntity = new EntityInsertionAdapter<SavedFindingEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Twenty-six columns. Every action-target column, 19 through 26, goes through a null
        // branch in bind, so any subset of them can be stored as NULL.
        return "INSERT OR REPLACE INTO `saved_findings` (`id`,`reportId`,`resultGroup`,`visibility`,`suppressionReason`,`categoryKey`,`title`,`description`,`riskLevel`,`recommendation`,`statusLabel`,`evidence`,`sourceBoundary`,`affectedPackageName`,`affectedAppName`,`permissionName`,`settingKey`,`actionLabel`,`actionTargetType`,`actionTargetPackageName`,`actionTargetPermissionName`,`actionTargetSettingsAction`,`actionTargetUri`,`actionTargetFallbackSettingsAction`,`actionTargetFallbackLabel`,`actionTargetExplanation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SavedFindingEntity entity) {
        // id and reportId are bound without a null check. reportId is the column that
        // findingsForReport, findingCount and deleteFindings match on, so a finding appears only
        // under the report whose id it carries.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getReportId());
        statement.bindString(3, entity.getResultGroup());
        statement.bindString(4, entity.getVisibility());
        if (entity.getSuppressionReason() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSuppressionReason());
        }
        statement.bindString(6, entity.getCategoryKey());
        statement.bindString(7, entity.getTitle());
        statement.bindString(8, entity.getDescription());
        statement.bindString(9, entity.getRiskLevel());
        if (entity.getRecommendation() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getRecommendation());
        }
        if (entity.getStatusLabel() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getStatusLabel());
        }
        if (entity.getEvidence() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getEvidence());
        }
        if (entity.getSourceBoundary() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getSourceBoundary());
        }
        if (entity.getAffectedPackageName() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getAffectedPackageName());
        }
        if (entity.getAffectedAppName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getAffectedAppName());
        }
        if (entity.getPermissionName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPermissionName());
        }
        if (entity.getSettingKey() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getSettingKey());
        }
        if (entity.getActionLabel() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getActionLabel());
        }
        if (entity.getActionTargetType() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getActionTargetType());
        }
        if (entity.getActionTargetPackageName() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getActionTargetPackageName());
        }
        if (entity.getActionTargetPermissionName() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getActionTargetPermissionName());
        }
        if (entity.getActionTargetSettingsAction() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getActionTargetSettingsAction());
        }
        if (entity.getActionTargetUri() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getActionTargetUri());
        }
        if (entity.getActionTargetFallbackSettingsAction() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getActionTargetFallbackSettingsAction());
        }
        if (entity.getActionTargetFallbackLabel() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getActionTargetFallbackLabel());
        }
        if (entity.getActionTargetExplanation() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getActionTargetExplanation());
        }
      }
    };
    this.__insertionAdapterOfRetentionPreferenceEntity = new EntityInsertionAdapter<RetentionPreferenceEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // When a row with the same key already exists, the whole row is replaced, policy and
        // updatedAt stamp together. retentionForUser reads it back by userId.
        return "INSERT OR REPLACE INTO `retention_preferences` (`userId`,`policy`,`updatedAtEpochMillis`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RetentionPreferenceEntity entity) {
        statement.bindString(1, entity.getUserId());
        statement.bindString(2, entity.getPolicy());
        statement.bindLong(3, entity.getUpdatedAtEpochMillis());
      }
    };
    this.__insertionAdapterOfDeletionMetadataEntity = new EntityInsertionAdapter<DeletionMetadataEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The finding count stored here is whatever the caller passes in; this adapter counts
        // nothing itself.
        return "INSERT OR REPLACE INTO `deletion_metadata` (`reportId`,`userId`,`deletedAtEpochMillis`,`findingCount`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DeletionMetadataEntity entity) {
        statement.bindString(1, entity.getReportId());
        statement.bindString(2, entity.getUserId());
        statement.bindLong(3, entity.getDeletedAtEpochMillis());
        statement.bindLong(4, entity.getFindingCount());
      }
    };
    this.__insertionAdapterOfExportMetadataEntity = new EntityInsertionAdapter<ExportMetadataEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Each export is written under its own id, so exports of one report with distinct ids
        // accumulate, and exportMetadata lists them newest first.
        return "INSERT OR REPLACE INTO `export_metadata` (`id`,`reportId`,`userId`,`exportedAtEpochMillis`,`format`,`findingCount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExportMetadataEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getReportId());
        statement.bindString(3, entity.getUserId());
        statement.bindLong(4, entity.getExportedAtEpochMillis());
        statement.bindString(5, entity.getFormat());
        statement.bindLong(6, entity.getFindingCount());
      }
    };
    this.__insertionAdapterOfExposureSnapshotEntity = new EntityInsertionAdapter<ExposureSnapshotEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // latestExposureSnapshot orders by this captured time. The snapshot treated as latest is
        // therefore the one with the largest capturedAtEpochMillis for the user, not the one
        // inserted most recently.
        return "INSERT OR REPLACE INTO `exposure_snapshots` (`id`,`userId`,`capturedAtEpochMillis`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExposureSnapshotEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getUserId());
        statement.bindLong(3, entity.getCapturedAtEpochMillis());
      }
    };
    this.__insertionAdapterOfExposureSnapshotAppEntity = new EntityInsertionAdapter<ExposureSnapshotAppEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Sixteen columns per package record. Installer, install and update times, versionName and
        // versionCode may be NULL, while the three flags and confidence are always written.
        return "INSERT OR REPLACE INTO `exposure_snapshot_apps` (`snapshotId`,`packageName`,`appLabel`,`requestedPermissions`,`grantedSensitivePermissions`,`installerPackageName`,`installSourceLabel`,`installSourceClassification`,`firstInstallTimeEpochMillis`,`lastUpdateTimeEpochMillis`,`versionName`,`versionCode`,`isSystemApp`,`isEnabled`,`isLaunchable`,`confidence`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExposureSnapshotAppEntity entity) {
        statement.bindString(1, entity.getSnapshotId());
        statement.bindString(2, entity.getPackageName());
        statement.bindString(3, entity.getAppLabel());
        statement.bindString(4, entity.getRequestedPermissions());
        statement.bindString(5, entity.getGrantedSensitivePermissions());
        if (entity.getInstallerPackageName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getInstallerPackageName());
        }
        statement.bindString(7, entity.getInstallSourceLabel());
        statement.bindString(8, entity.getInstallSourceClassification());
        if (entity.getFirstInstallTimeEpochMillis() == null) {
          statement.bindNull(9);
        } else {
          // The time fields are boxed Longs. A non-null value is unboxed into bindLong, a null one
          // becomes SQL NULL, and the reader maps NULL back to null rather than 0.
          statement.bindLong(9, entity.getFirstInstallTimeEpochMillis());
        }
        if (entity.getLastUpdateTimeEpochMillis() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getLastUpdateTimeEpochMillis());
        }
        if (entity.getVersionName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getVersionName());
        }
        if (entity.getVersionCode() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getVersionCode());
        }
        // Booleans are stored as the integers 1 and 0. The readers turn any non-zero value back
        // into true, so true round-trips as 1 and false as 0.
        final int _tmp = entity.isSystemApp() ? 1 : 0;
        statement.bindLong(13, _tmp);
        final int _tmp_1 = entity.isEnabled() ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        final int _tmp_2 = entity.isLaunchable() ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        statement.bindString(16, entity.getConfidence());
      }
    };
    this.__insertionAdapterOfExposureSnapshotSpecialAccessEntity = new EntityInsertionAdapter<ExposureSnapshotSpecialAccessEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Each row carries its snapshotId and its own id. exposureSnapshotSpecialAccess filters on
        // the first and sorts on the second.
        return "INSERT OR REPLACE INTO `exposure_snapshot_special_access` (`snapshotId`,`id`,`type`,`packageName`,`appLabel`,`isEnabled`,`settingKey`,`confidence`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExposureSnapshotSpecialAccessEntity entity) {
        statement.bindString(1, entity.getSnapshotId());
        statement.bindString(2, entity.getId());
        statement.bindString(3, entity.getType());
        if (entity.getPackageName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPackageName());
        }
        if (entity.getAppLabel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAppLabel());
        }
        // isEnabled uses the same 1/0 encoding as the app rows, and exposureSnapshotSpecialAccess
        // decodes it with the same non-zero test.
        final int _tmp = entity.isEnabled() ? 1 : 0;
        statement.bindLong(6, _tmp);
        if (entity.getSettingKey() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSettingKey());
        }
        statement.bindString(8, entity.getConfidence());
      }
    };
    this.__insertionAdapterOfExposureSnapshotRoleEntity = new EntityInsertionAdapter<ExposureSnapshotRoleEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The holder columns and unavailableReason are nullable, while isAvailable is always
        // written as 1 or 0. A role without a holder is therefore stored with NULL holder fields,
        // not empty strings.
        return "INSERT OR REPLACE INTO `exposure_snapshot_roles` (`snapshotId`,`id`,`roleType`,`holderPackageName`,`holderAppLabel`,`isAvailable`,`confidence`,`unavailableReason`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExposureSnapshotRoleEntity entity) {
        statement.bindString(1, entity.getSnapshotId());
        statement.bindString(2, entity.getId());
        statement.bindString(3, entity.getRoleType());
        if (entity.getHolderPackageName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHolderPackageName());
        }
        if (entity.getHolderAppLabel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getHolderAppLabel());
        }
        final int _tmp = entity.isAvailable() ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindString(7, entity.getConfidence());
        if (entity.getUnavailableReason() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getUnavailableReason());
        }
      }
    };
    this.__insertionAdapterOfReviewedExposureEntity = new EntityInsertionAdapter<ReviewedExposureEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Both reviewed-name columns are bound without a null check, so even a package with
        // nothing reviewed has to be given a string value.
        return "INSERT OR REPLACE INTO `reviewed_exposures` (`userId`,`packageName`,`reviewedPermissionNames`,`reviewedSpecialAccessTypes`,`updatedAtEpochMillis`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ReviewedExposureEntity entity) {
        statement.bindString(1, entity.getUserId());
        statement.bindString(2, entity.getPackageName());
        statement.bindString(3, entity.getReviewedPermissionNames());
        statement.bindString(4, entity.getReviewedSpecialAccessTypes());
        statement.bindLong(5, entity.getUpdatedAtEpochMillis());
      }
    };
    this.__preparedStmtOfDeleteFindings = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every finding tied to the report id, with no user filter. Any ownership check
        // has to happen before this statement runs.
        final String _query = "DELETE FROM saved_findings WHERE reportId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteReport = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Both id and owner must match, so a request naming another user's report deletes nothing,
        // and deleteReport returns 0.
        final String _query = "DELETE FROM saved_reports WHERE id = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExposureSnapshotsForUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes matching rows from exposure_snapshots only. The apps, special-access and roles
        // tables are not named in this statement.
        final String _query = "DELETE FROM exposure_snapshots WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteReviewedExposure = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches one user-and-package pair, the same two values reviewedExposures reports for
        // each row.
        final String _query = "DELETE FROM reviewed_exposures WHERE userId = ? AND packageName = ?";
        return _query;
      }
    };
  }

  @Override
  public void upsertReport(@NonNull final SavedReportEntity report) {
    // Room's guard that fails fast if this blocking write is called while a suspending transaction
    // is active in the current context.
    __db.assertNotSuspendingTransaction();
    // Even a single insert runs in a transaction, so a failure leaves nothing half-written. If the
    // caller already holds a transaction, this one nests inside it, and only the caller's
    // outermost end commits.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSavedReportEntity.insert(report);
      // Marking success before endTransaction is what lets the end commit. If the insert throws,
      // this line is skipped and the finally block rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFindings(@NonNull final List<SavedFindingEntity> findings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes once per list element, all inside this one transaction.
      // Either every finding is written or, after the first failure, none are. An empty list
      // inserts nothing and still commits.
      __insertionAdapterOfSavedFindingEntity.insert(findings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertRetention(@NonNull final RetentionPreferenceEntity preference) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRetentionPreferenceEntity.insert(preference);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDeletionMetadata(@NonNull final DeletionMetadataEntity metadata) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs as its own write. Nothing here ties it to removing the report, so pairing the two
      // atomically takes an enclosing transaction opened by the caller.
      __insertionAdapterOfDeletionMetadataEntity.insert(metadata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertExportMetadata(@NonNull final ExportMetadataEntity metadata) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each call adds or replaces a single export row. The finding count it carries is not
      // checked against findingCount.
      __insertionAdapterOfExportMetadataEntity.insert(metadata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertExposureSnapshot(@NonNull final ExposureSnapshotEntity snapshot) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writes only the parent row. Its children are inserted by the three methods that follow,
      // each in its own transaction unless a caller wraps them all.
      __insertionAdapterOfExposureSnapshotEntity.insert(snapshot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertExposureSnapshotApps(@NonNull final List<ExposureSnapshotAppEntity> apps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Apps, special access and roles are inserted by three separate methods. Making them atomic
      // with their snapshot row takes an enclosing transaction, like the one
      // replaceLatestExposureSnapshot opens around its default body.
      __insertionAdapterOfExposureSnapshotAppEntity.insert(apps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertExposureSnapshotSpecialAccess(
      @NonNull final List<ExposureSnapshotSpecialAccessEntity> access) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same pattern as the app list: one transaction covers every element, and an empty list
      // commits without writing.
      __insertionAdapterOfExposureSnapshotSpecialAccessEntity.insert(access);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertExposureSnapshotRoles(@NonNull final List<ExposureSnapshotRoleEntity> roles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExposureSnapshotRoleEntity.insert(roles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertReviewedExposure(@NonNull final ReviewedExposureEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Replacing on conflict lets a second review under the same key overwrite the earlier row,
      // including its updatedAt value.
      __insertionAdapterOfReviewedExposureEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceReport(@NonNull final SavedReportEntity report,
      @NonNull final List<SavedFindingEntity> findings) {
    // The interface's default body runs between begin and end, so any DAO writes it makes nest in
    // this one transaction. If any of them throws, setTransactionSuccessful is skipped and
    // endTransaction rolls all of them back.
    __db.beginTransaction();
    try {
      // DefaultImpls holds the interface's default method body. Passing this instance routes that
      // body's DAO calls back through the methods of this class.
      BrataRenDao.DefaultImpls.replaceReport(this, report, findings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceLatestExposureSnapshot(@NonNull final ExposureSnapshotEntity snapshot,
      @NonNull final List<ExposureSnapshotAppEntity> apps,
      @NonNull final List<ExposureSnapshotSpecialAccessEntity> specialAccess,
      @NonNull final List<ExposureSnapshotRoleEntity> roles) {
    // Same pattern for the snapshot. The default body and every write it issues through this DAO
    // commit together or not at all.
    __db.beginTransaction();
    try {
      BrataRenDao.DefaultImpls.replaceLatestExposureSnapshot(this, snapshot, apps, specialAccess, roles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteExpiredReports(@NonNull final String userId, final long cutoffEpochMillis,
      final long deletedAtEpochMillis) {
    __db.beginTransaction();
    try {
      // The count is captured inside the try and success is marked before the return. The finally
      // block then commits before the caller receives the number.
      int _result = BrataRenDao.DefaultImpls.deleteExpiredReports(this, userId, cutoffEpochMillis, deletedAtEpochMillis);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFindings(@NonNull final String reportId) {
    __db.assertNotSuspendingTransaction();
    // This call holds the shared statement until the outer finally releases it, which happens
    // whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFindings.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, reportId);
    try {
      __db.beginTransaction();
      try {
        // The number of rows removed is discarded here. findingCount, called before this method,
        // gives the number that will go.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returning the statement lets the next caller reuse the compiled SQL. If it were never
      // released, every later acquire would compile a fresh statement.
      __preparedStmtOfDeleteFindings.release(_stmt);
    }
  }

  @Override
  public int deleteReport(@NonNull final String userId, @NonNull final String reportId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReport.acquire();
    int _argIndex = 1;
    // The method takes userId first, but placeholder 1 in the SQL is id. reportId therefore binds
    // to 1 and userId to 2.
    _stmt.bindString(_argIndex, reportId);
    _argIndex = 2;
    _stmt.bindString(_argIndex, userId);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the affected row count. It is 0 when the id is unknown or
        // belongs to a different user.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteReport.release(_stmt);
    }
  }

  @Override
  public void deleteExposureSnapshotsForUser(@NonNull final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExposureSnapshotsForUser.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, userId);
    try {
      __db.beginTransaction();
      try {
        // The removed-row count is not returned, so an empty snapshot table for the user is not
        // distinguished from a successful delete.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteExposureSnapshotsForUser.release(_stmt);
    }
  }

  @Override
  public void deleteReviewedExposure(@NonNull final String userId,
      @NonNull final String packageName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReviewedExposure.acquire();
    int _argIndex = 1;
    // userId binds to placeholder 1 and packageName to 2, matching the order in the WHERE clause.
    _stmt.bindString(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindString(_argIndex, packageName);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteReviewedExposure.release(_stmt);
    }
  }

  @Override
  @NonNull
  public List<SavedReportEntity> reportsForUser(@NonNull final String userId) {
    // Newest first. Of two reports created at 3000 and 1000, the 3000 one comes first. Equal
    // timestamps have no defined relative order.
    final String _sql = "SELECT * FROM saved_reports WHERE userId = ? ORDER BY createdAtEpochMillis DESC";
    // A pooled query holder sized for one argument. It must go back to the pool through release in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory, and null means no cancellation
    // signal, so the cursor reads from the database until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before iterating, and a missing column throws
      // instead of reading the wrong slot. With SELECT *, these positions follow the table layout,
      // not this code.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
      final int _cursorIndexOfDeviceProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceProfileId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfTrustScore = CursorUtil.getColumnIndexOrThrow(_cursor, "trustScore");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfCreatedAtEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtEpochMillis");
      final int _cursorIndexOfDeviceLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceLabel");
      final int _cursorIndexOfDevicePlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "devicePlatform");
      // Sized to the row count so the list does not grow while it fills. An empty result gives an
      // empty list, never null.
      final List<SavedReportEntity> _result = new ArrayList<SavedReportEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SavedReportEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpWorkspaceId;
        // isNull is checked before reading so that a NULL column maps to a null field explicitly
        // rather than through getString.
        if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
          _tmpWorkspaceId = null;
        } else {
          _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
        }
        final String _tmpDeviceProfileId;
        if (_cursor.isNull(_cursorIndexOfDeviceProfileId)) {
          _tmpDeviceProfileId = null;
        } else {
          _tmpDeviceProfileId = _cursor.getString(_cursorIndexOfDeviceProfileId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final Integer _tmpTrustScore;
        // trustScore goes through isNull because getInt cannot tell NULL apart from a stored
        // number. Without the check, an unscored report could read back as a score.
        if (_cursor.isNull(_cursorIndexOfTrustScore)) {
          _tmpTrustScore = null;
        } else {
          _tmpTrustScore = _cursor.getInt(_cursorIndexOfTrustScore);
        }
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final long _tmpCreatedAtEpochMillis;
        // createdAt is read without a null check, matching the unconditional bindLong on insert.
        _tmpCreatedAtEpochMillis = _cursor.getLong(_cursorIndexOfCreatedAtEpochMillis);
        final String _tmpDeviceLabel;
        if (_cursor.isNull(_cursorIndexOfDeviceLabel)) {
          _tmpDeviceLabel = null;
        } else {
          _tmpDeviceLabel = _cursor.getString(_cursorIndexOfDeviceLabel);
        }
        final String _tmpDevicePlatform;
        if (_cursor.isNull(_cursorIndexOfDevicePlatform)) {
          _tmpDevicePlatform = null;
        } else {
          _tmpDevicePlatform = _cursor.getString(_cursorIndexOfDevicePlatform);
        }
        // Arguments follow the entity's constructor order, which is the same as the column order
        // of the insert. Reordering the entity's parameters means reordering this call.
        _item = new SavedReportEntity(_tmpId,_tmpUserId,_tmpWorkspaceId,_tmpDeviceProfileId,_tmpTitle,_tmpStatus,_tmpSource,_tmpTrustScore,_tmpSummary,_tmpCreatedAtEpochMillis,_tmpDeviceLabel,_tmpDevicePlatform);
        _result.add(_item);
      }
      // The list is returned after the loop, but the finally block still closes the cursor and
      // releases the query first.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @Nullable
  public SavedReportEntity reportForUser(@NonNull final String userId,
      @NonNull final String reportId) {
    // LIMIT 1 together with moveToFirst gives at most one report. If no row matches both id and
    // owner, the result is null.
    final String _sql = "SELECT * FROM saved_reports WHERE id = ? AND userId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same swap as in deleteReport: reportId goes to placeholder 1 (id) and userId to
    // placeholder 2.
    _statement.bindString(_argIndex, reportId);
    _argIndex = 2;
    _statement.bindString(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
      final int _cursorIndexOfDeviceProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceProfileId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfTrustScore = CursorUtil.getColumnIndexOrThrow(_cursor, "trustScore");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfCreatedAtEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtEpochMillis");
      final int _cursorIndexOfDeviceLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceLabel");
      final int _cursorIndexOfDevicePlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "devicePlatform");
      final SavedReportEntity _result;
      // moveToFirst returns false on an empty cursor, which is the only path to the null result.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpWorkspaceId;
        if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
          _tmpWorkspaceId = null;
        } else {
          _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
        }
        final String _tmpDeviceProfileId;
        if (_cursor.isNull(_cursorIndexOfDeviceProfileId)) {
          _tmpDeviceProfileId = null;
        } else {
          _tmpDeviceProfileId = _cursor.getString(_cursorIndexOfDeviceProfileId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final Integer _tmpTrustScore;
        if (_cursor.isNull(_cursorIndexOfTrustScore)) {
          _tmpTrustScore = null;
        } else {
          _tmpTrustScore = _cursor.getInt(_cursorIndexOfTrustScore);
        }
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final long _tmpCreatedAtEpochMillis;
        _tmpCreatedAtEpochMillis = _cursor.getLong(_cursorIndexOfCreatedAtEpochMillis);
        final String _tmpDeviceLabel;
        if (_cursor.isNull(_cursorIndexOfDeviceLabel)) {
          _tmpDeviceLabel = null;
        } else {
          _tmpDeviceLabel = _cursor.getString(_cursorIndexOfDeviceLabel);
        }
        final String _tmpDevicePlatform;
        if (_cursor.isNull(_cursorIndexOfDevicePlatform)) {
          _tmpDevicePlatform = null;
        } else {
          _tmpDevicePlatform = _cursor.getString(_cursorIndexOfDevicePlatform);
        }
        _result = new SavedReportEntity(_tmpId,_tmpUserId,_tmpWorkspaceId,_tmpDeviceProfileId,_tmpTitle,_tmpStatus,_tmpSource,_tmpTrustScore,_tmpSummary,_tmpCreatedAtEpochMillis,_tmpDeviceLabel,_tmpDevicePlatform);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public List<SavedFindingEntity> findingsForReport(@NonNull final String reportId) {
    // Findings are returned sorted by their id column rather than in insertion order.
    final String _sql = "SELECT * FROM saved_findings WHERE reportId = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, reportId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfResultGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "resultGroup");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfSuppressionReason = CursorUtil.getColumnIndexOrThrow(_cursor, "suppressionReason");
      final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryKey");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "riskLevel");
      final int _cursorIndexOfRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendation");
      final int _cursorIndexOfStatusLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "statusLabel");
      final int _cursorIndexOfEvidence = CursorUtil.getColumnIndexOrThrow(_cursor, "evidence");
      final int _cursorIndexOfSourceBoundary = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceBoundary");
      final int _cursorIndexOfAffectedPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "affectedPackageName");
      final int _cursorIndexOfAffectedAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "affectedAppName");
      final int _cursorIndexOfPermissionName = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionName");
      final int _cursorIndexOfSettingKey = CursorUtil.getColumnIndexOrThrow(_cursor, "settingKey");
      final int _cursorIndexOfActionLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "actionLabel");
      final int _cursorIndexOfActionTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTargetType");
      final int _cursorIndexOfActionTargetPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTargetPackageName");
      final int _cursorIndexOfActionTargetPermissionName = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTargetPermissionName");
      final int _cursorIndexOfActionTargetSettingsAction = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTargetSettingsAction");
      final int _cursorIndexOfActionTargetUri = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTargetUri");
      final int _cursorIndexOfActionTargetFallbackSettingsAction = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTargetFallbackSettingsAction");
      final int _cursorIndexOfActionTargetFallbackLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTargetFallbackLabel");
      final int _cursorIndexOfActionTargetExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTargetExplanation");
      // As with reports, all 26 column positions are looked up once, before the loop.
      final List<SavedFindingEntity> _result = new ArrayList<SavedFindingEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SavedFindingEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpReportId;
        _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
        final String _tmpResultGroup;
        _tmpResultGroup = _cursor.getString(_cursorIndexOfResultGroup);
        final String _tmpVisibility;
        _tmpVisibility = _cursor.getString(_cursorIndexOfVisibility);
        final String _tmpSuppressionReason;
        // Nullable finding columns each take the isNull branch. The required ones (id, reportId,
        // resultGroup, visibility, categoryKey, title, description and riskLevel) are read
        // directly, mirroring which columns bind has no null branch for.
        if (_cursor.isNull(_cursorIndexOfSuppressionReason)) {
          _tmpSuppressionReason = null;
        } else {
          _tmpSuppressionReason = _cursor.getString(_cursorIndexOfSuppressionReason);
        }
        final String _tmpCategoryKey;
        _tmpCategoryKey = _cursor.getString(_cursorIndexOfCategoryKey);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpRiskLevel;
        _tmpRiskLevel = _cursor.getString(_cursorIndexOfRiskLevel);
        final String _tmpRecommendation;
        if (_cursor.isNull(_cursorIndexOfRecommendation)) {
          _tmpRecommendation = null;
        } else {
          _tmpRecommendation = _cursor.getString(_cursorIndexOfRecommendation);
        }
        final String _tmpStatusLabel;
        if (_cursor.isNull(_cursorIndexOfStatusLabel)) {
          _tmpStatusLabel = null;
        } else {
          _tmpStatusLabel = _cursor.getString(_cursorIndexOfStatusLabel);
        }
        final String _tmpEvidence;
        if (_cursor.isNull(_cursorIndexOfEvidence)) {
          _tmpEvidence = null;
        } else {
          _tmpEvidence = _cursor.getString(_cursorIndexOfEvidence);
        }
        final String _tmpSourceBoundary;
        if (_cursor.isNull(_cursorIndexOfSourceBoundary)) {
          _tmpSourceBoundary = null;
        } else {
          _tmpSourceBoundary = _cursor.getString(_cursorIndexOfSourceBoundary);
        }
        final String _tmpAffectedPackageName;
        if (_cursor.isNull(_cursorIndexOfAffectedPackageName)) {
          _tmpAffectedPackageName = null;
        } else {
          _tmpAffectedPackageName = _cursor.getString(_cursorIndexOfAffectedPackageName);
        }
        final String _tmpAffectedAppName;
        if (_cursor.isNull(_cursorIndexOfAffectedAppName)) {
          _tmpAffectedAppName = null;
        } else {
          _tmpAffectedAppName = _cursor.getString(_cursorIndexOfAffectedAppName);
        }
        final String _tmpPermissionName;
        if (_cursor.isNull(_cursorIndexOfPermissionName)) {
          _tmpPermissionName = null;
        } else {
          _tmpPermissionName = _cursor.getString(_cursorIndexOfPermissionName);
        }
        final String _tmpSettingKey;
        if (_cursor.isNull(_cursorIndexOfSettingKey)) {
          _tmpSettingKey = null;
        } else {
          _tmpSettingKey = _cursor.getString(_cursorIndexOfSettingKey);
        }
        final String _tmpActionLabel;
        if (_cursor.isNull(_cursorIndexOfActionLabel)) {
          _tmpActionLabel = null;
        } else {
          _tmpActionLabel = _cursor.getString(_cursorIndexOfActionLabel);
        }
        final String _tmpActionTargetType;
        if (_cursor.isNull(_cursorIndexOfActionTargetType)) {
          _tmpActionTargetType = null;
        } else {
          _tmpActionTargetType = _cursor.getString(_cursorIndexOfActionTargetType);
        }
        final String _tmpActionTargetPackageName;
        if (_cursor.isNull(_cursorIndexOfActionTargetPackageName)) {
          _tmpActionTargetPackageName = null;
        } else {
          _tmpActionTargetPackageName = _cursor.getString(_cursorIndexOfActionTargetPackageName);
        }
        final String _tmpActionTargetPermissionName;
        if (_cursor.isNull(_cursorIndexOfActionTargetPermissionName)) {
          _tmpActionTargetPermissionName = null;
        } else {
          _tmpActionTargetPermissionName = _cursor.getString(_cursorIndexOfActionTargetPermissionName);
        }
        final String _tmpActionTargetSettingsAction;
        if (_cursor.isNull(_cursorIndexOfActionTargetSettingsAction)) {
          _tmpActionTargetSettingsAction = null;
        } else {
          _tmpActionTargetSettingsAction = _cursor.getString(_cursorIndexOfActionTargetSettingsAction);
        }
        final String _tmpActionTargetUri;
        if (_cursor.isNull(_cursorIndexOfActionTargetUri)) {
          _tmpActionTargetUri = null;
        } else {
          _tmpActionTargetUri = _cursor.getString(_cursorIndexOfActionTargetUri);
        }
        final String _tmpActionTargetFallbackSettingsAction;
        if (_cursor.isNull(_cursorIndexOfActionTargetFallbackSettingsAction)) {
          _tmpActionTargetFallbackSettingsAction = null;
        } else {
          _tmpActionTargetFallbackSettingsAction = _cursor.getString(_cursorIndexOfActionTargetFallbackSettingsAction);
        }
        final String _tmpActionTargetFallbackLabel;
        if (_cursor.isNull(_cursorIndexOfActionTargetFallbackLabel)) {
          _tmpActionTargetFallbackLabel = null;
        } else {
          _tmpActionTargetFallbackLabel = _cursor.getString(_cursorIndexOfActionTargetFallbackLabel);
        }
        final String _tmpActionTargetExplanation;
        if (_cursor.isNull(_cursorIndexOfActionTargetExplanation)) {
          _tmpActionTargetExplanation = null;
        } else {
          _tmpActionTargetExplanation = _cursor.getString(_cursorIndexOfActionTargetExplanation);
        }
        // Twenty-six arguments in the same order as the INSERT column list. Since all of them are
        // strings, a misordering here would silently swap values between fields rather than fail
        // to compile.
        _item = new SavedFindingEntity(_tmpId,_tmpReportId,_tmpResultGroup,_tmpVisibility,_tmpSuppressionReason,_tmpCategoryKey,_tmpTitle,_tmpDescription,_tmpRiskLevel,_tmpRecommendation,_tmpStatusLabel,_tmpEvidence,_tmpSourceBoundary,_tmpAffectedPackageName,_tmpAffectedAppName,_tmpPermissionName,_tmpSettingKey,_tmpActionLabel,_tmpActionTargetType,_tmpActionTargetPackageName,_tmpActionTargetPermissionName,_tmpActionTargetSettingsAction,_tmpActionTargetUri,_tmpActionTargetFallbackSettingsAction,_tmpActionTargetFallbackLabel,_tmpActionTargetExplanation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public List<SavedReportEntity> expiredReports(@NonNull final String userId,
      final long cutoffEpochMillis) {
    // The comparison is strictly less than: with a cutoff of 5000, a report created at 4999 is
    // returned and one created at exactly 5000 is kept. There is no ORDER BY, so the row order is
    // unspecified.
    final String _sql = "SELECT * FROM saved_reports WHERE userId = ? AND createdAtEpochMillis < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    _argIndex = 2;
    // The cutoff binds as a long so that it compares numerically against the createdAt values
    // written with bindLong.
    _statement.bindLong(_argIndex, cutoffEpochMillis);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
      final int _cursorIndexOfDeviceProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceProfileId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfTrustScore = CursorUtil.getColumnIndexOrThrow(_cursor, "trustScore");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfCreatedAtEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtEpochMillis");
      final int _cursorIndexOfDeviceLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceLabel");
      final int _cursorIndexOfDevicePlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "devicePlatform");
      final List<SavedReportEntity> _result = new ArrayList<SavedReportEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SavedReportEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpWorkspaceId;
        if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
          _tmpWorkspaceId = null;
        } else {
          _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
        }
        final String _tmpDeviceProfileId;
        if (_cursor.isNull(_cursorIndexOfDeviceProfileId)) {
          _tmpDeviceProfileId = null;
        } else {
          _tmpDeviceProfileId = _cursor.getString(_cursorIndexOfDeviceProfileId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final Integer _tmpTrustScore;
        if (_cursor.isNull(_cursorIndexOfTrustScore)) {
          _tmpTrustScore = null;
        } else {
          _tmpTrustScore = _cursor.getInt(_cursorIndexOfTrustScore);
        }
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final long _tmpCreatedAtEpochMillis;
        _tmpCreatedAtEpochMillis = _cursor.getLong(_cursorIndexOfCreatedAtEpochMillis);
        final String _tmpDeviceLabel;
        if (_cursor.isNull(_cursorIndexOfDeviceLabel)) {
          _tmpDeviceLabel = null;
        } else {
          _tmpDeviceLabel = _cursor.getString(_cursorIndexOfDeviceLabel);
        }
        final String _tmpDevicePlatform;
        if (_cursor.isNull(_cursorIndexOfDevicePlatform)) {
          _tmpDevicePlatform = null;
        } else {
          _tmpDevicePlatform = _cursor.getString(_cursorIndexOfDevicePlatform);
        }
        _item = new SavedReportEntity(_tmpId,_tmpUserId,_tmpWorkspaceId,_tmpDeviceProfileId,_tmpTitle,_tmpStatus,_tmpSource,_tmpTrustScore,_tmpSummary,_tmpCreatedAtEpochMillis,_tmpDeviceLabel,_tmpDevicePlatform);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @Nullable
  public RetentionPreferenceEntity retentionForUser(@NonNull final String userId) {
    // Returns at most one preference. When the user has no row, the result is null, and choosing a
    // policy is left to the caller.
    final String _sql = "SELECT * FROM retention_preferences WHERE userId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "policy");
      final int _cursorIndexOfUpdatedAtEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtEpochMillis");
      final RetentionPreferenceEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpPolicy;
        _tmpPolicy = _cursor.getString(_cursorIndexOfPolicy);
        final long _tmpUpdatedAtEpochMillis;
        _tmpUpdatedAtEpochMillis = _cursor.getLong(_cursorIndexOfUpdatedAtEpochMillis);
        _result = new RetentionPreferenceEntity(_tmpUserId,_tmpPolicy,_tmpUpdatedAtEpochMillis);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @Nullable
  public DeletionMetadataEntity deletionMetadata(@NonNull final String reportId) {
    // Looked up by report id alone, with no user filter. The result is null when no deletion was
    // recorded for that id.
    final String _sql = "SELECT * FROM deletion_metadata WHERE reportId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, reportId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeletedAtEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAtEpochMillis");
      final int _cursorIndexOfFindingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "findingCount");
      final DeletionMetadataEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpReportId;
        _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpDeletedAtEpochMillis;
        _tmpDeletedAtEpochMillis = _cursor.getLong(_cursorIndexOfDeletedAtEpochMillis);
        final int _tmpFindingCount;
        _tmpFindingCount = _cursor.getInt(_cursorIndexOfFindingCount);
        _result = new DeletionMetadataEntity(_tmpReportId,_tmpUserId,_tmpDeletedAtEpochMillis,_tmpFindingCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public List<ExportMetadataEntity> exportMetadata(@NonNull final String userId,
      @NonNull final String reportId) {
    // Filters on both report and owner and lists the newest export first. Placeholder 1 takes
    // reportId and placeholder 2 takes userId.
    final String _sql = "SELECT * FROM export_metadata WHERE reportId = ? AND userId = ? ORDER BY exportedAtEpochMillis DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, reportId);
    _argIndex = 2;
    _statement.bindString(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfExportedAtEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "exportedAtEpochMillis");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfFindingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "findingCount");
      final List<ExportMetadataEntity> _result = new ArrayList<ExportMetadataEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ExportMetadataEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpReportId;
        _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpExportedAtEpochMillis;
        _tmpExportedAtEpochMillis = _cursor.getLong(_cursorIndexOfExportedAtEpochMillis);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        final int _tmpFindingCount;
        _tmpFindingCount = _cursor.getInt(_cursorIndexOfFindingCount);
        // findingCount is read with getInt, matching the int that the export adapter bound through
        // bindLong.
        _item = new ExportMetadataEntity(_tmpId,_tmpReportId,_tmpUserId,_tmpExportedAtEpochMillis,_tmpFormat,_tmpFindingCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int findingCount(@NonNull final String reportId) {
    // COUNT(*) always produces exactly one row, so a report with no findings reads back 0 from the
    // count itself. The zero fallback below applies only to an empty cursor.
    final String _sql = "SELECT COUNT(*) FROM saved_findings WHERE reportId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, reportId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // The count is read from column 0, the only column COUNT(*) produces, by position rather
        // than by name.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @Nullable
  public ExposureSnapshotEntity latestExposureSnapshot(@NonNull final String userId) {
    // The newest capture wins. For one user with snapshots at 100 and 250, the 250 one is
    // returned; a user with none gets null.
    final String _sql = "SELECT * FROM exposure_snapshots WHERE userId = ? ORDER BY capturedAtEpochMillis DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCapturedAtEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedAtEpochMillis");
      final ExposureSnapshotEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpCapturedAtEpochMillis;
        _tmpCapturedAtEpochMillis = _cursor.getLong(_cursorIndexOfCapturedAtEpochMillis);
        // Only the parent row is returned. Its apps, special access and roles are fetched
        // separately by passing this row's id to the three snapshot readers below.
        _result = new ExposureSnapshotEntity(_tmpId,_tmpUserId,_tmpCapturedAtEpochMillis);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public List<ExposureSnapshotAppEntity> exposureSnapshotApps(@NonNull final String snapshotId) {
    // Sorted by package name, so repeated reads of the same snapshot return rows in the same
    // order.
    final String _sql = "SELECT * FROM exposure_snapshot_apps WHERE snapshotId = ? ORDER BY packageName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, snapshotId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSnapshotId = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshotId");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfAppLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "appLabel");
      final int _cursorIndexOfRequestedPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedPermissions");
      final int _cursorIndexOfGrantedSensitivePermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "grantedSensitivePermissions");
      final int _cursorIndexOfInstallerPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "installerPackageName");
      final int _cursorIndexOfInstallSourceLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "installSourceLabel");
      final int _cursorIndexOfInstallSourceClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "installSourceClassification");
      final int _cursorIndexOfFirstInstallTimeEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "firstInstallTimeEpochMillis");
      final int _cursorIndexOfLastUpdateTimeEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTimeEpochMillis");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "versionName");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfIsSystemApp = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemApp");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
      final int _cursorIndexOfIsLaunchable = CursorUtil.getColumnIndexOrThrow(_cursor, "isLaunchable");
      final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
      final List<ExposureSnapshotAppEntity> _result = new ArrayList<ExposureSnapshotAppEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ExposureSnapshotAppEntity _item;
        final String _tmpSnapshotId;
        _tmpSnapshotId = _cursor.getString(_cursorIndexOfSnapshotId);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpAppLabel;
        _tmpAppLabel = _cursor.getString(_cursorIndexOfAppLabel);
        final String _tmpRequestedPermissions;
        _tmpRequestedPermissions = _cursor.getString(_cursorIndexOfRequestedPermissions);
        final String _tmpGrantedSensitivePermissions;
        _tmpGrantedSensitivePermissions = _cursor.getString(_cursorIndexOfGrantedSensitivePermissions);
        final String _tmpInstallerPackageName;
        if (_cursor.isNull(_cursorIndexOfInstallerPackageName)) {
          _tmpInstallerPackageName = null;
        } else {
          _tmpInstallerPackageName = _cursor.getString(_cursorIndexOfInstallerPackageName);
        }
        final String _tmpInstallSourceLabel;
        _tmpInstallSourceLabel = _cursor.getString(_cursorIndexOfInstallSourceLabel);
        final String _tmpInstallSourceClassification;
        _tmpInstallSourceClassification = _cursor.getString(_cursorIndexOfInstallSourceClassification);
        // The install and update times and versionCode are boxed Longs, so NULL survives the round
        // trip instead of turning into 0.
        final Long _tmpFirstInstallTimeEpochMillis;
        if (_cursor.isNull(_cursorIndexOfFirstInstallTimeEpochMillis)) {
          _tmpFirstInstallTimeEpochMillis = null;
        } else {
          _tmpFirstInstallTimeEpochMillis = _cursor.getLong(_cursorIndexOfFirstInstallTimeEpochMillis);
        }
        final Long _tmpLastUpdateTimeEpochMillis;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTimeEpochMillis)) {
          _tmpLastUpdateTimeEpochMillis = null;
        } else {
          _tmpLastUpdateTimeEpochMillis = _cursor.getLong(_cursorIndexOfLastUpdateTimeEpochMillis);
        }
        final String _tmpVersionName;
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _tmpVersionName = null;
        } else {
          _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        final Long _tmpVersionCode;
        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
          _tmpVersionCode = null;
        } else {
          _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
        }
        final boolean _tmpIsSystemApp;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSystemApp);
        // Any non-zero integer reads as true, the inverse of the 1/0 written by the app adapter.
        _tmpIsSystemApp = _tmp != 0;
        final boolean _tmpIsEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnabled);
        _tmpIsEnabled = _tmp_1 != 0;
        final boolean _tmpIsLaunchable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLaunchable);
        _tmpIsLaunchable = _tmp_2 != 0;
        final String _tmpConfidence;
        _tmpConfidence = _cursor.getString(_cursorIndexOfConfidence);
        // The sixteen arguments follow the order of the insert column list. The three booleans and
        // their neighbouring Longs would not catch a misordering between fields of the same type.
        _item = new ExposureSnapshotAppEntity(_tmpSnapshotId,_tmpPackageName,_tmpAppLabel,_tmpRequestedPermissions,_tmpGrantedSensitivePermissions,_tmpInstallerPackageName,_tmpInstallSourceLabel,_tmpInstallSourceClassification,_tmpFirstInstallTimeEpochMillis,_tmpLastUpdateTimeEpochMillis,_tmpVersionName,_tmpVersionCode,_tmpIsSystemApp,_tmpIsEnabled,_tmpIsLaunchable,_tmpConfidence);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public List<ExposureSnapshotSpecialAccessEntity> exposureSnapshotSpecialAccess(
      @NonNull final String snapshotId) {
    // Filters by snapshot and sorts by each row's own id, so entries come back in id order rather
    // than insertion order.
    final String _sql = "SELECT * FROM exposure_snapshot_special_access WHERE snapshotId = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, snapshotId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSnapshotId = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshotId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfAppLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "appLabel");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
      final int _cursorIndexOfSettingKey = CursorUtil.getColumnIndexOrThrow(_cursor, "settingKey");
      final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
      final List<ExposureSnapshotSpecialAccessEntity> _result = new ArrayList<ExposureSnapshotSpecialAccessEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ExposureSnapshotSpecialAccessEntity _item;
        final String _tmpSnapshotId;
        _tmpSnapshotId = _cursor.getString(_cursorIndexOfSnapshotId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        final String _tmpAppLabel;
        if (_cursor.isNull(_cursorIndexOfAppLabel)) {
          _tmpAppLabel = null;
        } else {
          _tmpAppLabel = _cursor.getString(_cursorIndexOfAppLabel);
        }
        final boolean _tmpIsEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
        // isEnabled is decoded with the same non-zero test used for the app flags.
        _tmpIsEnabled = _tmp != 0;
        final String _tmpSettingKey;
        if (_cursor.isNull(_cursorIndexOfSettingKey)) {
          _tmpSettingKey = null;
        } else {
          _tmpSettingKey = _cursor.getString(_cursorIndexOfSettingKey);
        }
        final String _tmpConfidence;
        _tmpConfidence = _cursor.getString(_cursorIndexOfConfidence);
        _item = new ExposureSnapshotSpecialAccessEntity(_tmpSnapshotId,_tmpId,_tmpType,_tmpPackageName,_tmpAppLabel,_tmpIsEnabled,_tmpSettingKey,_tmpConfidence);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public List<ExposureSnapshotRoleEntity> exposureSnapshotRoles(@NonNull final String snapshotId) {
    // Same shape as the special-access read: filtered by snapshotId and sorted by the row id.
    final String _sql = "SELECT * FROM exposure_snapshot_roles WHERE snapshotId = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, snapshotId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSnapshotId = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshotId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRoleType = CursorUtil.getColumnIndexOrThrow(_cursor, "roleType");
      final int _cursorIndexOfHolderPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "holderPackageName");
      final int _cursorIndexOfHolderAppLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "holderAppLabel");
      final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
      final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
      final int _cursorIndexOfUnavailableReason = CursorUtil.getColumnIndexOrThrow(_cursor, "unavailableReason");
      final List<ExposureSnapshotRoleEntity> _result = new ArrayList<ExposureSnapshotRoleEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ExposureSnapshotRoleEntity _item;
        final String _tmpSnapshotId;
        _tmpSnapshotId = _cursor.getString(_cursorIndexOfSnapshotId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpRoleType;
        _tmpRoleType = _cursor.getString(_cursorIndexOfRoleType);
        final String _tmpHolderPackageName;
        if (_cursor.isNull(_cursorIndexOfHolderPackageName)) {
          _tmpHolderPackageName = null;
        } else {
          _tmpHolderPackageName = _cursor.getString(_cursorIndexOfHolderPackageName);
        }
        final String _tmpHolderAppLabel;
        if (_cursor.isNull(_cursorIndexOfHolderAppLabel)) {
          _tmpHolderAppLabel = null;
        } else {
          _tmpHolderAppLabel = _cursor.getString(_cursorIndexOfHolderAppLabel);
        }
        final boolean _tmpIsAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAvailable);
        // isAvailable decodes the same way: 0 is false and anything else is true.
        _tmpIsAvailable = _tmp != 0;
        final String _tmpConfidence;
        _tmpConfidence = _cursor.getString(_cursorIndexOfConfidence);
        final String _tmpUnavailableReason;
        if (_cursor.isNull(_cursorIndexOfUnavailableReason)) {
          _tmpUnavailableReason = null;
        } else {
          _tmpUnavailableReason = _cursor.getString(_cursorIndexOfUnavailableReason);
        }
        // holderPackageName, holderAppLabel and unavailableReason may be null here, exactly as
        // they were allowed to be on insert.
        _item = new ExposureSnapshotRoleEntity(_tmpSnapshotId,_tmpId,_tmpRoleType,_tmpHolderPackageName,_tmpHolderAppLabel,_tmpIsAvailable,_tmpConfidence,_tmpUnavailableReason);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public List<ReviewedExposureEntity> reviewedExposures(@NonNull final String userId) {
    // Alphabetical by package within one user, with every row for that user included.
    final String _sql = "SELECT * FROM reviewed_exposures WHERE userId = ? ORDER BY packageName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfReviewedPermissionNames = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewedPermissionNames");
      final int _cursorIndexOfReviewedSpecialAccessTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewedSpecialAccessTypes");
      final int _cursorIndexOfUpdatedAtEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtEpochMillis");
      final List<ReviewedExposureEntity> _result = new ArrayList<ReviewedExposureEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReviewedExposureEntity _item;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpReviewedPermissionNames;
        _tmpReviewedPermissionNames = _cursor.getString(_cursorIndexOfReviewedPermissionNames);
        final String _tmpReviewedSpecialAccessTypes;
        _tmpReviewedSpecialAccessTypes = _cursor.getString(_cursorIndexOfReviewedSpecialAccessTypes);
        final long _tmpUpdatedAtEpochMillis;
        _tmpUpdatedAtEpochMillis = _cursor.getLong(_cursorIndexOfUpdatedAtEpochMillis);
        // Both reviewed-name fields come back as the single strings that were stored.
        _item = new ReviewedExposureEntity(_tmpUserId,_tmpPackageName,_tmpReviewedPermissionNames,_tmpReviewedSpecialAccessTypes,_tmpUpdatedAtEpochMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // There are no type converters: every entity field maps directly to a text or integer column,
    // so nothing else has to be registered for this DAO.
    return Collections.emptyList();
  }
}
