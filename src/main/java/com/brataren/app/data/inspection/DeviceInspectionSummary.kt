/*
 * Aggregate result of one device inspection: app inventory and settings summaries plus optional
 * finding lists, an exposure snapshot and manual review items, with the lists defaulting to empty
 * and the snapshot to null.
 */
package com.brataren.app.data.inspection

import com.brataren.app.domain.model.DeviceExposureSnapshot
import com.brataren.app.domain.model.ManualReviewItem

data class DeviceInspectionSummary(
    val appInventory: AppInventorySummary,
    val settings: SettingsInspectionSummary,
    val permissionFindings: List<AppPermissionFindingSignal> = emptyList(),
    val installSourceFindings: List<AppInstallSourceFindingSignal> = emptyList(),
    val settingFindings: List<SettingsFindingSignal> = emptyList(),
    val exposureSnapshot: DeviceExposureSnapshot? = null,
    val manualReviewItems: List<ManualReviewItem> = emptyList(),
)
