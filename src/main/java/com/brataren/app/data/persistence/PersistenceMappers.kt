package com.brataren.app.data.persistence

import com.brataren.app.domain.logic.RiskScoring
import com.brataren.app.domain.model.AppExposureSnapshot
import com.brataren.app.domain.model.ExposureConfidence
import com.brataren.app.domain.model.ExposureResultGroup
import com.brataren.app.domain.model.FindingActionTarget
import com.brataren.app.domain.model.FindingActionTargetType
import com.brataren.app.domain.model.FindingInput
import com.brataren.app.domain.model.FindingVisibility
import com.brataren.app.domain.model.ReportDetail
import com.brataren.app.domain.model.ReportFinding
import com.brataren.app.domain.model.ReportSource
import com.brataren.app.domain.model.ReviewedExposure
import com.brataren.app.domain.model.RiskLevel
import com.brataren.app.domain.model.RoleSnapshot
import com.brataren.app.domain.model.RoleType
import com.brataren.app.domain.model.ScanReportStatus
import com.brataren.app.domain.model.SpecialAccessSnapshot
import com.brataren.app.domain.model.SpecialAccessType
import com.brataren.app.domain.model.SuppressionReason

/**
 * Thirty days is 2,592,000,000 ms. Every factor is a Long, so the product is computed in Long;
 * done in Int it would pass 2,147,483,647 and wrap around.
 */
private const val THIRTY_DAYS_MILLIS = 30L * 24L * 60L * 60L * 1000L

/**
 * Ninety days is 7,776,000,000 ms, three times the thirty-day span.
 */
private const val NINETY_DAYS_MILLIS = 90L * 24L * 60L * 60L * 1000L

/**
 * Fixed 365-day length; leap days are not counted.
 */
private const val ONE_YEAR_MILLIS = 365L * 24L * 60L * 60L * 1000L

/**
 * Returns the oldest creation time to keep, or null when nothing should be deleted automatically.
 * For DAYS_30, now = 3,000,000,000 gives 3,000,000,000 − 2,592,000,000 = 408,000,000.
 */
internal fun ReportRetentionPolicy.cutoffEpochMillis(now: Long): Long? = when (this) {
    // No clamping is done, so a now smaller than the span yields a negative cutoff.
    ReportRetentionPolicy.DAYS_30 -> now - THIRTY_DAYS_MILLIS

    // For DAYS_90, now = 10,000,000,000 gives 10,000,000,000 − 7,776,000,000 = 2,224,000,000.
    ReportRetentionPolicy.DAYS_90 -> now - NINETY_DAYS_MILLIS

    // One year is 31,536,000,000 ms, so now = 40,000,000,000 gives a cutoff of 8,464,000,000.
    ReportRetentionPolicy.ONE_YEAR -> now - ONE_YEAR_MILLIS

    ReportRetentionPolicy.MANUAL -> null
}

/**
 * Blank category, title and description are replaced with generic text, so a stored finding never
 * shows empty headline fields.
 */
internal fun FindingInput.toDomain(id: String): ReportFinding = ReportFinding(
    id = id,
    resultGroup = resultGroup,
    visibility = visibility,
    suppressionReason = suppressionReason,
    categoryKey = categoryKey.ifBlank { "suspicious_settings" },
    title = title.ifBlank { "Privacy exposure signal" },
    description = description.ifBlank { "A privacy exposure signal needs review." },
    riskLevel = riskLevel,
    recommendation = recommendation,
    statusLabel = statusLabel,
    evidence = evidence,
    sourceBoundary = sourceBoundary,
    affectedPackageName = affectedPackageName,
    affectedAppName = affectedAppName,
    permissionName = permissionName,
    settingKey = settingKey,
    actionLabel = actionLabel,
    actionTarget = actionTarget,
)

/**
 * Only the report's own columns are written. Findings, highest risk level and category summaries
 * are left out, and toDetail rebuilds them from the findings it is given. Status and source go out
 * by enum name and come back through valueOf with no fallback, so renaming one of those constants
 * makes older rows fail to load.
 */
internal fun ReportDetail.toEntity(): SavedReportEntity = SavedReportEntity(
    id = id,
    userId = userId,
    workspaceId = workspaceId,
    deviceProfileId = deviceProfileId,
    title = title,
    status = status.name,
    source = source.name,
    trustScore = trustScore,
    summary = summary,
    createdAtEpochMillis = createdAtEpochMillis,
    deviceLabel = deviceLabel,
    devicePlatform = devicePlatform,
)

/**
 * A null actionTarget writes every action column as null, which reads back as no target.
 * Checks repeat stable finding ids and id is the table's only key, so the stored id carries the
 * report id in front; toDomain removes it.
 */
internal fun ReportFinding.toEntity(reportId: String): SavedFindingEntity = SavedFindingEntity(
    id = "$reportId:$id",
    reportId = reportId,
    resultGroup = resultGroup.name,
    visibility = visibility.name,
    suppressionReason = suppressionReason?.name,
    categoryKey = categoryKey,
    title = title,
    description = description,
    riskLevel = riskLevel.name,
    recommendation = recommendation,
    statusLabel = statusLabel,
    evidence = evidence,
    sourceBoundary = sourceBoundary,
    affectedPackageName = affectedPackageName,
    affectedAppName = affectedAppName,
    permissionName = permissionName,
    settingKey = settingKey,
    actionLabel = actionLabel,
    actionTargetType = actionTarget?.type?.name,
    actionTargetPackageName = actionTarget?.packageName,
    actionTargetPermissionName = actionTarget?.permissionName,
    actionTargetSettingsAction = actionTarget?.settingsAction,
    actionTargetUri = actionTarget?.uri,
    actionTargetFallbackSettingsAction = actionTarget?.fallbackSettingsAction,
    actionTargetFallbackLabel = actionTarget?.fallbackLabel,
    actionTargetExplanation = actionTarget?.explanation,
)

internal fun AppExposureSnapshot.toEntity(snapshotId: String): ExposureSnapshotAppEntity =
    ExposureSnapshotAppEntity(
        snapshotId = snapshotId,
        packageName = packageName,
        appLabel = appLabel,
        requestedPermissions = requestedPermissions.toStableString(),
        grantedSensitivePermissions = grantedSensitivePermissions.toStableString(),
        installerPackageName = installerPackageName,
        installSourceLabel = installSourceLabel,
        installSourceClassification = installSourceClassification,
        firstInstallTimeEpochMillis = firstInstallTimeEpochMillis,
        lastUpdateTimeEpochMillis = lastUpdateTimeEpochMillis,
        versionName = versionName,
        versionCode = versionCode,
        isSystemApp = isSystemApp,
        isEnabled = isEnabled,
        isLaunchable = isLaunchable,
        confidence = confidence.name,
    )

/**
 * An unrecognised confidence name falls back to CHECKED_BY_ANDROID, so rows written with newer
 * names still load.
 */
internal fun ExposureSnapshotAppEntity.toDomain(): AppExposureSnapshot = AppExposureSnapshot(
    packageName = packageName,
    appLabel = appLabel,
    requestedPermissions = requestedPermissions.toStringSet(),
    grantedSensitivePermissions = grantedSensitivePermissions.toStringSet(),
    installerPackageName = installerPackageName,
    installSourceLabel = installSourceLabel,
    installSourceClassification = installSourceClassification,
    firstInstallTimeEpochMillis = firstInstallTimeEpochMillis,
    lastUpdateTimeEpochMillis = lastUpdateTimeEpochMillis,
    versionName = versionName,
    versionCode = versionCode,
    isSystemApp = isSystemApp,
    isEnabled = isEnabled,
    isLaunchable = isLaunchable,
    confidence = runCatching { ExposureConfidence.valueOf(confidence) }
        .getOrDefault(ExposureConfidence.CHECKED_BY_ANDROID),
)

internal fun SpecialAccessSnapshot.toEntity(snapshotId: String): ExposureSnapshotSpecialAccessEntity =
    ExposureSnapshotSpecialAccessEntity(
        snapshotId = snapshotId,
        id = id,
        type = type.name,
        packageName = packageName,
        appLabel = appLabel,
        isEnabled = isEnabled,
        settingKey = settingKey,
        confidence = confidence.name,
    )

/**
 * Unknown type names read back as ACCESSIBILITY_SERVICE and unknown confidence names as
 * CHECKED_BY_ANDROID.
 */
internal fun ExposureSnapshotSpecialAccessEntity.toDomain(): SpecialAccessSnapshot = SpecialAccessSnapshot(
    id = id,
    type = runCatching { SpecialAccessType.valueOf(type) }
        .getOrDefault(SpecialAccessType.ACCESSIBILITY_SERVICE),
    packageName = packageName,
    appLabel = appLabel,
    isEnabled = isEnabled,
    settingKey = settingKey,
    confidence = runCatching { ExposureConfidence.valueOf(confidence) }
        .getOrDefault(ExposureConfidence.CHECKED_BY_ANDROID),
)

/**
 * Role type and confidence are stored by constant name. unavailableReason and the holder fields
 * are copied unchanged, nulls included.
 */
internal fun RoleSnapshot.toEntity(snapshotId: String): ExposureSnapshotRoleEntity =
    ExposureSnapshotRoleEntity(
        snapshotId = snapshotId,
        id = id,
        roleType = roleType.name,
        holderPackageName = holderPackageName,
        holderAppLabel = holderAppLabel,
        isAvailable = isAvailable,
        confidence = confidence.name,
        unavailableReason = unavailableReason,
    )

/**
 * Unknown role names read back as BROWSER.
 */
internal fun ExposureSnapshotRoleEntity.toDomain(): RoleSnapshot = RoleSnapshot(
    id = id,
    roleType = runCatching { RoleType.valueOf(roleType) }.getOrDefault(RoleType.BROWSER),
    holderPackageName = holderPackageName,
    holderAppLabel = holderAppLabel,
    isAvailable = isAvailable,
    confidence = runCatching { ExposureConfidence.valueOf(confidence) }
        .getOrDefault(ExposureConfidence.CHECKED_BY_ANDROID),
    unavailableReason = unavailableReason,
)

/**
 * Special access types are stored by enum name, so renaming a constant loses that entry on read.
 */
internal fun ReviewedExposure.toEntity(
    userId: String,
    updatedAtEpochMillis: Long,
): ReviewedExposureEntity = ReviewedExposureEntity(
    userId = userId,
    packageName = packageName,
    reviewedPermissionNames = reviewedPermissionNames.toStableString(),
    reviewedSpecialAccessTypes = reviewedSpecialAccessTypes.map { it.name }.toSet().toStableString(),
    updatedAtEpochMillis = updatedAtEpochMillis,
)

/**
 * Unrecognised special access names are dropped from the set rather than mapped to a default.
 */
internal fun ReviewedExposureEntity.toDomain(): ReviewedExposure = ReviewedExposure(
    packageName = packageName,
    reviewedPermissionNames = reviewedPermissionNames.toStringSet(),
    reviewedSpecialAccessTypes = reviewedSpecialAccessTypes.toStringSet()
        .mapNotNull { type -> runCatching { SpecialAccessType.valueOf(type) }.getOrNull() }
        .toSet(),
)

/**
 * Unknown enum names fall back to defaults, except riskLevel, which throws on an unrecognised
 * name.
 */
internal fun SavedFindingEntity.toDomain(): ReportFinding = ReportFinding(
    id = id.removePrefix("$reportId:"),
    resultGroup = runCatching { ExposureResultGroup.valueOf(resultGroup) }
        .getOrDefault(ExposureResultGroup.DETECTED_FINDING),
    visibility = runCatching { FindingVisibility.valueOf(visibility) }
        .getOrDefault(FindingVisibility.REVIEW),
    suppressionReason = suppressionReason?.let { raw ->
        runCatching { SuppressionReason.valueOf(raw) }.getOrNull()
    },
    categoryKey = categoryKey,
    title = title,
    description = description,
    riskLevel = RiskLevel.valueOf(riskLevel),
    recommendation = recommendation,
    statusLabel = statusLabel,
    evidence = evidence,
    sourceBoundary = sourceBoundary,
    affectedPackageName = affectedPackageName,
    affectedAppName = affectedAppName,
    permissionName = permissionName,
    settingKey = settingKey,
    actionLabel = actionLabel,
    actionTarget = actionTargetType?.let { type ->
        FindingActionTarget(
            type = runCatching { FindingActionTargetType.valueOf(type) }
                .getOrDefault(FindingActionTargetType.MANUAL_REVIEW),
            packageName = actionTargetPackageName,
            permissionName = actionTargetPermissionName,
            settingsAction = actionTargetSettingsAction,
            uri = actionTargetUri,
            fallbackSettingsAction = actionTargetFallbackSettingsAction,
            fallbackLabel = actionTargetFallbackLabel,
            explanation = actionTargetExplanation.orEmpty(),
        )
    },
)

/**
 * Stored status and source names go through valueOf with no fallback, so an unrecognised name
 * throws IllegalArgumentException instead of defaulting.
 */
internal fun SavedReportEntity.toDetail(findings: List<ReportFinding>): ReportDetail {
    // The summary is computed once from the findings passed in. It supplies the fallback trust
    // score, the highest risk level and the category summaries; apart from an optional trust
    // score, the entity holds none of these.
    val riskSummary = RiskScoring.summarizeStored(findings)
    // A stored trustScore wins over the computed one, and only a null column falls back. A report
    // saved with score 72 therefore shows 72 even if its findings would now score differently.
    // Category summaries are kept only when there is at least one finding, so an empty report
    // shows none, whatever the summary holds.
    return ReportDetail(
        id = id,
        userId = userId,
        workspaceId = workspaceId,
        deviceProfileId = deviceProfileId,
        title = title,
        status = ScanReportStatus.valueOf(status),
        source = ReportSource.valueOf(source),
        trustScore = trustScore ?: riskSummary.trustScore,
        summary = summary,
        createdAtEpochMillis = createdAtEpochMillis,
        deviceLabel = deviceLabel,
        devicePlatform = devicePlatform,
        findings = findings,
        highestRiskLevel = riskSummary.highestRiskLevel,
        categorySummaries = riskSummary.categories.takeIf { findings.isNotEmpty() }.orEmpty(),
    )
}

/**
 * Sorting makes equal sets always produce the same text, so stored values compare and diff stably.
 * Items must not contain a line break, or they split into separate items on read.
 */
private fun Set<String>.toStableString(): String = sorted().joinToString("\n")

/**
 * Blank lines are dropped, so an empty stored string reads back as an empty set, and blank items
 * never survive a round trip.
 */
private fun String.toStringSet(): Set<String> = lineSequence()
    .filter { it.isNotBlank() }
    .toSet()
