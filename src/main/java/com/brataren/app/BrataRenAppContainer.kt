/*
 * Wires the Room database and Android adapters into the shared app state and view model. Each
 * dependency is a lazy property, so it is built on first use and then reused by every state the
 * container creates. Two private adapter classes translate between the UI-layer store interfaces
 * and RoomScanReportRepository. A pair of private extension functions maps retention enums between
 * the persistence and UI layers. createAppViewModel goes through createAppState, so each view
 * model gets a fresh state object wrapping the same shared dependencies.
 */
package com.brataren.app

import android.content.Context
import androidx.room.Room
import com.brataren.app.data.export.AndroidReportExporter
import com.brataren.app.data.inspection.AndroidPrivacyInspector
import com.brataren.app.data.persistence.BrataRenDatabase
import com.brataren.app.data.persistence.ReportRetentionPolicy
import com.brataren.app.data.persistence.RoomScanReportRepository
import com.brataren.app.ui.state.BrataRenAppState
import com.brataren.app.ui.state.BrataRenAppViewModel
import com.brataren.app.ui.state.ReportExportFormat
import com.brataren.app.ui.state.ReportExportHistoryStore
import com.brataren.app.ui.state.ReportExportRecord
import com.brataren.app.ui.state.ReportExportRecorder
import com.brataren.app.ui.state.ReportRetentionCleaner
import com.brataren.app.ui.state.ReportRetentionPeriod
import com.brataren.app.ui.state.ReportRetentionStore
import com.brataren.app.ui.state.SavedReportExportEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Simple app container wiring Android adapters to the shared UI/domain shell. */
class BrataRenAppContainer(
    context: Context,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * The lazily built inspector, exporter and database hold the application context rather than
     * whatever context the caller passed, such as an activity.
     */
    private val appContext = context.applicationContext

    val database: BrataRenDatabase by lazy {
        Room.databaseBuilder(
            appContext,
            BrataRenDatabase::class.java,
            "brataren.db",
        )
            .addMigrations(*BrataRenDatabase.MIGRATIONS)
            .build()
    }

    /**
     * Both adapter classes below read and write through this one repository, and its first access
     * also opens the lazy database.
     */
    val scanReportRepository: RoomScanReportRepository by lazy {
        RoomScanReportRepository(database.brataRenDao())
    }

    private val inspector: AndroidPrivacyInspector by lazy {
        AndroidPrivacyInspector(appContext)
    }

    private val retentionStore: RoomReportRetentionStore by lazy {
        RoomReportRetentionStore(scanReportRepository)
    }

    private val reportExporter: AndroidReportExporter by lazy {
        AndroidReportExporter(appContext)
    }

    private val exportRecorder: RoomReportExportStore by lazy {
        RoomReportExportStore(scanReportRepository)
    }

    /**
     * One retentionStore instance fills both the retention store and cleaner roles, and one
     * exportRecorder fills both the recorder and history roles.
     */
    fun createAppState(): BrataRenAppState {
        return BrataRenAppState(
            inspector = inspector,
            repository = scanReportRepository,
            retentionStore = retentionStore,
            retentionCleaner = retentionStore,
            reportExporter = reportExporter,
            exportRecorder = exportRecorder,
            exportHistoryStore = exportRecorder,
            ioDispatcher = ioDispatcher,
        )
    }

    fun createAppViewModel(): BrataRenAppViewModel {
        return BrataRenAppViewModel(createAppState())
    }
}

/**
 * The mapping is constant-for-constant, and because the when has no else branch, adding a constant
 * to either enum fails compilation until the matching mapper is updated.
 */
private fun ReportRetentionPolicy.toUiPeriod(): ReportRetentionPeriod {
    return when (this) {
        ReportRetentionPolicy.DAYS_30 -> ReportRetentionPeriod.DAYS_30
        ReportRetentionPolicy.DAYS_90 -> ReportRetentionPeriod.DAYS_90
        ReportRetentionPolicy.ONE_YEAR -> ReportRetentionPeriod.ONE_YEAR
        ReportRetentionPolicy.MANUAL -> ReportRetentionPeriod.MANUAL
    }
}

private fun ReportRetentionPeriod.toPersistencePolicy(): ReportRetentionPolicy {
    return when (this) {
        ReportRetentionPeriod.DAYS_30 -> ReportRetentionPolicy.DAYS_30
        ReportRetentionPeriod.DAYS_90 -> ReportRetentionPolicy.DAYS_90
        ReportRetentionPeriod.ONE_YEAR -> ReportRetentionPolicy.ONE_YEAR
        ReportRetentionPeriod.MANUAL -> ReportRetentionPolicy.MANUAL
    }
}

/**
 * The format is stored by its enum name, so exportHistory can parse it back with valueOf.
 */
private class RoomReportExportStore(
    private val repository: RoomScanReportRepository,
) : ReportExportRecorder, ReportExportHistoryStore {
    override fun recordExport(record: ReportExportRecord): Boolean {
        return repository.recordExport(
            userId = record.userId,
            reportId = record.reportId,
            format = record.format.name,
            exportedAtEpochMillis = record.exportedAtEpochMillis,
        )
    }

    override fun exportHistory(userId: String, reportId: String?): List<SavedReportExportEvent> {
        // A null reportId returns an empty list without querying the repository; otherwise each
        // stored metadata row becomes one event.
        return repository.exportMetadata(userId, reportId ?: return emptyList()).map { metadata ->
            SavedReportExportEvent(
                // Unknown stored format names fall back to the JSON summary format.
                format = runCatching { ReportExportFormat.valueOf(metadata.format) }
                    .getOrDefault(ReportExportFormat.JSON_SUMMARY),
                exportedAtEpochMillis = metadata.exportedAtEpochMillis,
                findingCount = metadata.findingCount,
            )
        }
    }
}

private class RoomReportRetentionStore(
    private val repository: RoomScanReportRepository,
) : ReportRetentionStore, ReportRetentionCleaner {
    override fun getRetentionPeriod(userId: String): ReportRetentionPeriod {
        return repository.retentionPolicy(userId).toUiPeriod()
    }

    /**
     * The UI period is converted to a persistence policy before saving and converted back in
     * getRetentionPeriod, so callers only ever see UI-layer values.
     */
    override fun saveRetentionPeriod(userId: String, period: ReportRetentionPeriod) {
        repository.updateRetentionPolicy(userId, period.toPersistencePolicy())
    }

    override fun applyRetention(userId: String): Int {
        return repository.applyRetentionPolicy(userId)
    }
}
