/*
 * Compares two device exposure snapshots and reports each difference between them as a ScanDelta.
 * diff runs five comparisons in turn: apps added or removed, sensitive permissions gained or lost,
 * install source changes, enabled special access gained or lost, and default role holder changes.
 * It then sorts the combined list. Each comparison first keys its lists by a natural identifier
 * (package name, access id or role type), so if a list repeats a key, only the last entry for that
 * key is compared. The object keeps no state between calls.
 */
package com.brataren.app.domain.logic

import com.brataren.app.domain.model.AppExposureSnapshot
import com.brataren.app.domain.model.DeviceExposureSnapshot
import com.brataren.app.domain.model.ExposureConfidence
import com.brataren.app.domain.model.RoleSnapshot
import com.brataren.app.domain.model.RoleType
import com.brataren.app.domain.model.ScanDelta
import com.brataren.app.domain.model.ScanDeltaChangeType
import com.brataren.app.domain.model.SpecialAccessSnapshot
import java.util.Locale

object ScanSnapshotDiffer {
    fun diff(previous: DeviceExposureSnapshot?, current: DeviceExposureSnapshot): List<ScanDelta> {
        // With no prior snapshot there is nothing to compare against, so a first scan yields an
        // empty list instead of reporting every app as new.
        if (previous == null) return emptyList()

        // The final sort uses the declaration order of ScanDeltaChangeType first and the id string
        // second. This makes the output order independent of which helper produced a delta and of
        // map iteration order.
        return buildList {
            addAll(appDeltas(previous.apps, current.apps))
            addAll(permissionDeltas(previous.apps, current.apps))
            addAll(installSourceDeltas(previous.apps, current.apps))
            addAll(specialAccessDeltas(previous.specialAccess, current.specialAccess))
            addAll(roleDeltas(previous.roles, current.roles))
        }.sortedWith(compareBy<ScanDelta> { it.changeType.ordinal }.thenBy { it.id })
    }

    private fun appDeltas(
        previous: List<AppExposureSnapshot>,
        current: List<AppExposureSnapshot>,
    ): List<ScanDelta> {
        // associateBy keeps the last entry for each package name, so a duplicated package is
        // compared using its final occurrence only.
        val previousByPackage = previous.associateBy { it.packageName }
        val currentByPackage = current.associateBy { it.packageName }

        // Set difference leaves the packages present only in the current scan. The local sort
        // fixes the order within this list, and diff re-sorts the combined result anyway.
        val added = (currentByPackage.keys - previousByPackage.keys).sorted().map { packageName ->
            val app = currentByPackage.getValue(packageName)
            // The id comes from stableId, so the same change always gets the same id. For example,
            // the parts "delta", "added", "app", "pkg.one" give "delta:added:app:pkg.one", and a
            // part made only of disallowed characters becomes "unknown".
            ScanDelta(
                id = stableId("delta", "added", "app", packageName),
                changeType = ScanDeltaChangeType.ADDED,
                factType = "app",
                subjectId = packageName,
                title = "${app.displayLabel} - New app found",
                previousValue = null,
                currentValue = app.displayLabel,
                summary = "${app.displayLabel} appears in this scan and was not in the prior local scan.",
                confidence = ExposureConfidence.CHECKED_BY_ANDROID,
            )
        }

        // A removed app exists only in the previous snapshot, so its label is taken from there.
        val removed = (previousByPackage.keys - currentByPackage.keys).sorted().map { packageName ->
            val app = previousByPackage.getValue(packageName)
            ScanDelta(
                id = stableId("delta", "removed", "app", packageName),
                changeType = ScanDeltaChangeType.REMOVED,
                factType = "app",
                subjectId = packageName,
                title = "${app.displayLabel} - App no longer visible",
                previousValue = app.displayLabel,
                currentValue = null,
                summary = "${app.displayLabel} was visible in the prior local scan and is not visible now.",
                confidence = ExposureConfidence.CHECKED_BY_ANDROID,
            )
        }

        // Added entries come before removed ones here, but diff's sort decides the final order.
        return added + removed
    }

    private fun permissionDeltas(
        previous: List<AppExposureSnapshot>,
        current: List<AppExposureSnapshot>,
    ): List<ScanDelta> {
        val previousByPackage = previous.associateBy { it.packageName }
        val currentByPackage = current.associateBy { it.packageName }

        // Only packages present in both scans are compared. Apps that appear or vanish are
        // reported once by appDeltas, and their permissions are not listed separately.
        return previousByPackage.keys.intersect(currentByPackage.keys).flatMap { packageName ->
            val old = previousByPackage.getValue(packageName)
            val new = currentByPackage.getValue(packageName)
            buildList {
                // Example: old {CAMERA} and new {CAMERA, RECORD_AUDIO} produce one ADDED delta for
                // RECORD_AUDIO and no REMOVED delta.
                for (permission in (new.grantedSensitivePermissions - old.grantedSensitivePermissions).sorted()) {
                    add(
                        permissionDelta(
                            changeType = ScanDeltaChangeType.ADDED,
                            app = new,
                            permission = permission,
                            fromValue = null,
                            toValue = permissionLabel(permission),
                        ),
                    )
                }

                // Lost permissions are still reported against the current app entry, so the title
                // and summary use the app's current display label.
                for (permission in (old.grantedSensitivePermissions - new.grantedSensitivePermissions).sorted()) {
                    add(
                        permissionDelta(
                            changeType = ScanDeltaChangeType.REMOVED,
                            app = new,
                            permission = permission,
                            fromValue = permissionLabel(permission),
                            toValue = null,
                        ),
                    )
                }
            }
        }
    }

    private fun installSourceDeltas(
        previous: List<AppExposureSnapshot>,
        current: List<AppExposureSnapshot>,
    ): List<ScanDelta> {
        val previousByPackage = previous.associateBy { it.packageName }
        val currentByPackage = current.associateBy { it.packageName }

        return previousByPackage.keys.intersect(currentByPackage.keys).mapNotNull { packageName ->
            val old = previousByPackage.getValue(packageName)
            val new = currentByPackage.getValue(packageName)
            // The labels are compared exactly, so a case-only difference still counts as a change,
            // even though the summary prints both labels in lowercase.
            if (old.installSourceLabel == new.installSourceLabel) return@mapNotNull null

            ScanDelta(
                id = stableId("delta", "changed", "app", packageName, "install_source"),
                changeType = ScanDeltaChangeType.CHANGED,
                factType = "install_source",
                subjectId = packageName,
                title = "${new.displayLabel} - Install source changed",
                previousValue = old.installSourceLabel,
                currentValue = new.installSourceLabel,
                summary = "${new.displayLabel} install source changed from ${old.installSourceLabel.lowercase(Locale.US)} to ${new.installSourceLabel.lowercase(Locale.US)}.",
                confidence = ExposureConfidence.INFERRED_FROM_APP_METADATA,
            )
        }
    }

    private fun specialAccessDeltas(
        previous: List<SpecialAccessSnapshot>,
        current: List<SpecialAccessSnapshot>,
    ): List<ScanDelta> {
        // Only enabled entries are keyed. Going from enabled to disabled under the same id reports
        // REMOVED, and the reverse reports ADDED. A change of id shows up as one removal plus one
        // addition.
        val previousById = previous.filter { it.isEnabled }.associateBy { it.id }
        val currentById = current.filter { it.isEnabled }.associateBy { it.id }

        return buildList {
            (currentById.keys - previousById.keys).sorted().forEach { id ->
                val access = currentById.getValue(id)
                add(specialDelta(ScanDeltaChangeType.ADDED, access))
            }

            (previousById.keys - currentById.keys).sorted().forEach { id ->
                val access = previousById.getValue(id)
                add(specialDelta(ScanDeltaChangeType.REMOVED, access))
            }
        }
    }

    /**
     * A role present in only one snapshot yields nothing. Only a change of holder package for a
     * role present in both scans is reported.
     */
    private fun roleDeltas(
        previous: List<RoleSnapshot>,
        current: List<RoleSnapshot>,
    ): List<ScanDelta> {
        val previousByRole = previous.associateBy { it.roleType }
        val currentByRole = current.associateBy { it.roleType }

        return previousByRole.keys.intersect(currentByRole.keys).mapNotNull { roleType ->
            val old = previousByRole.getValue(roleType)
            val new = currentByRole.getValue(roleType)
            // The comparison uses holderPackageName, while the delta shows subjectLabel. The two
            // labels can therefore read the same even though the holder changed.
            if (old.holderPackageName == new.holderPackageName) return@mapNotNull null

            ScanDelta(
                id = stableId("delta", "changed", "role", roleType.name.lowercase(Locale.US)),
                changeType = ScanDeltaChangeType.CHANGED,
                factType = "default_role",
                subjectId = roleType.name.lowercase(Locale.US),
                title = "${roleType.displayLabel} changed",
                previousValue = old.subjectLabel,
                currentValue = new.subjectLabel,
                summary = "${roleType.displayLabel} changed from ${old.subjectLabel} to ${new.subjectLabel}.",
                confidence = ExposureConfidence.CHECKED_BY_ANDROID,
            )
        }
    }

    /**
     * The id includes the lowercased change type, so gaining and losing the same permission
     * produce different ids. The title ends with the change type's display label in lowercase.
     */
    private fun permissionDelta(
        changeType: ScanDeltaChangeType,
        app: AppExposureSnapshot,
        permission: String,
        fromValue: String?,
        toValue: String?,
    ): ScanDelta = ScanDelta(
        id = stableId("delta", changeType.name.lowercase(Locale.US), "permission", app.packageName, permission),
        changeType = changeType,
        factType = "permission",
        subjectId = "${app.packageName}:$permission",
        title = "${app.displayLabel} - ${permissionLabel(permission)} permission ${changeType.displayLabel.lowercase(Locale.US)}",
        previousValue = fromValue,
        currentValue = toValue,
        summary = if (changeType == ScanDeltaChangeType.ADDED) {
            "${permissionLabel(permission)} permission is newly visible for ${app.displayLabel}."
        } else {
            "${permissionLabel(permission)} permission is no longer visible for ${app.displayLabel}."
        },
        confidence = ExposureConfidence.CHECKED_BY_ANDROID,
    )

    /**
     * The subject is the package name when there is one and the access id otherwise. Only the
     * value for the side where the access is enabled is set: previousValue for REMOVED,
     * currentValue for ADDED.
     */
    private fun specialDelta(
        changeType: ScanDeltaChangeType,
        access: SpecialAccessSnapshot,
    ): ScanDelta = ScanDelta(
        id = stableId(
            "delta",
            changeType.name.lowercase(Locale.US),
            "special_access",
            access.type.name.lowercase(Locale.US),
            access.packageName ?: access.id,
        ),
        changeType = changeType,
        factType = "special_access",
        subjectId = access.packageName ?: access.id,
        title = "${access.subjectLabel} - ${access.type.displayLabel} ${changeType.displayLabel.lowercase(Locale.US)}",
        previousValue = access.type.displayLabel.takeIf { changeType == ScanDeltaChangeType.REMOVED },
        currentValue = access.type.displayLabel.takeIf { changeType == ScanDeltaChangeType.ADDED },
        summary = if (changeType == ScanDeltaChangeType.ADDED) {
            "${access.type.displayLabel} is newly visible for ${access.subjectLabel}."
        } else {
            "${access.type.displayLabel} is no longer visible for ${access.subjectLabel}."
        },
        confidence = access.confidence,
    )

    private fun permissionLabel(permission: String): String {
        // Keeps the text after the last dot, or the whole string when there is no dot.
        val suffix = permission.substringAfterLast('.')
        // Example: "android.permission.RECORD_AUDIO" gives "RECORD_AUDIO", then "record audio",
        // then "Record audio".
        return suffix.replace('_', ' ').lowercase(Locale.US).replaceFirstChar { char -> char.uppercase(Locale.US) }
    }

    // Joins the parts with ':' after reducing each to a safe character set; blank parts become "unknown".
    private fun stableId(vararg parts: String): String = parts.joinToString(separator = ":") { part ->
        part.replace(Regex("[^A-Za-z0-9._-]+"), "_").trim('_').ifBlank { "unknown" }
    }
}
