/*
 * Turns one scan's app, special-access, role, manual-review and change snapshots into a single
 * sorted list of FindingInput report rows. toReportRows is the only public entry point. It gathers
 * rows from four private builders: cross-signal relationship findings, per-item access inventory,
 * scan deltas and manual-review items. It then orders them by visibility priority, result group,
 * descending risk and title. Relationship rules and app inventory rows both consult the
 * reviewed-exposure list, and each app inventory row goes through a fixed precedence of
 * classifications that decides whether a permission grant is shown, hidden or marked reviewed. The
 * object holds no mutable state; its fields are constant permission and access-type sets read by
 * the classifiers.
 */
package com.brataren.app.domain.logic

import com.brataren.app.domain.model.AppExposureSnapshot
import com.brataren.app.domain.model.ExposureConfidence
import com.brataren.app.domain.model.ExposureResultGroup
import com.brataren.app.domain.model.FindingActionTarget
import com.brataren.app.domain.model.FindingActionTargetType
import com.brataren.app.domain.model.FindingInput
import com.brataren.app.domain.model.FindingVisibility
import com.brataren.app.domain.model.ManualReviewItem
import com.brataren.app.domain.model.ReviewedExposure
import com.brataren.app.domain.model.RiskLevel
import com.brataren.app.domain.model.RoleSnapshot
import com.brataren.app.domain.model.RoleType
import com.brataren.app.domain.model.ScanDelta
import com.brataren.app.domain.model.SpecialAccessSnapshot
import com.brataren.app.domain.model.SpecialAccessType
import com.brataren.app.domain.model.SuppressionReason
import java.util.Locale

/**
 * Stateless singleton, so every call to toReportRows depends only on its arguments and the
 * constant sets declared at the bottom.
 */
object ExposureFindingEngine {

    /**
     * Builds every report row for one scan and returns them in display order; reviewedExposures
     * defaults to empty, in which case no app-based relationship rule is skipped and no app
     * inventory row becomes USER_REVIEWED.
     */
    fun toReportRows(
        apps: List<AppExposureSnapshot>,
        specialAccess: List<SpecialAccessSnapshot>,
        roles: List<RoleSnapshot>,
        manualReviewItems: List<ManualReviewItem>,
        deltas: List<ScanDelta>,
        reviewedExposures: List<ReviewedExposure> = emptyList()
    ): List<FindingInput> {
        // associateBy keeps the last snapshot when two apps share a package name; only deltaRows
        // reads this map, to attach a display label to a change.
        val appsByPackage = apps.associateBy { it.packageName }
        // The four builders run in this order, but the final sort decides the visible order, so
        // moving these lines does not change the result unless two rows compare equal on all four
        // keys.
        return buildList {
            addAll(relationshipFindings(apps, specialAccess, reviewedExposures))
            addAll(accessInventoryRows(apps, specialAccess, roles, reviewedExposures))
            addAll(deltaRows(deltas, appsByPackage))
            addAll(manualReviewRows(manualReviewItems))
        }.sortedWith(
            compareBy<FindingInput> { it.visibility.sortPriority }
                .thenBy { it.resultGroup.ordinal }
                .thenByDescending { it.riskLevel.ordinal }
                .thenBy { it.title.lowercase(Locale.US) }
        )
    }

    /**
     * Emits DETECTED_FINDING rows that combine two facts about one app, in four passes: unknown
     * source with sensitive permissions, unknown source with device admin, special-access
     * combinations per package, and no launcher icon with sensitive permissions. The three app
     * passes consider only CHECKED_BY_ANDROID apps not covered by a reviewed exposure. The
     * combination pass reads only the filtered special-access grouping and does not consult
     * reviewedExposures.
     */
    private fun relationshipFindings(
        apps: List<AppExposureSnapshot>,
        specialAccess: List<SpecialAccessSnapshot>,
        reviewedExposures: List<ReviewedExposure>
    ): List<FindingInput> {
        // Only enabled, package-attributed, Android-checked special access counts toward
        // relationships; any other entry still appears as an inventory row in accessInventoryRows.
        val checkedAccess = specialAccess.filter {
            it.isEnabled &&
                it.packageName != null &&
                it.confidence == ExposureConfidence.CHECKED_BY_ANDROID
        }
        // The filter above already excludes null package names, so every key here is a real
        // package; each group holds at least one entry by construction of groupBy.
        val accessByPackage = checkedAccess.groupBy { it.packageName ?: "" }
        val findings = mutableListOf<FindingInput>()

        // Rule one: an unrecognized install source plus at least one granted sensitive permission
        // yields a MEDIUM-risk REVIEW row targeting the app details screen.
        apps.asSequence()
            .filter { it.confidence == ExposureConfidence.CHECKED_BY_ANDROID }
            .filterNot { app -> reviewedExposures.any { it.covers(app, specialAccess) } }
            .filter { it.isFromUnrecognizedSource && it.grantedSensitivePermissions.isNotEmpty() }
            .forEach { app ->
                findings += relationshipFinding(
                    id = stableId("relationship", "unknown_source_sensitive_permission", app.packageName),
                    categoryKey = "privacy_relationships",
                    title = "${app.displayLabel} - Unknown source with sensitive access",
                    description = "This app is from an unrecognized install source and has sensitive permission access.",
                    recommendation = "Review the app and keep it only if you recognize the install source and access.",
                    statusLabel = "Needs review",
                    affectedApp = app,
                    settingKey = "install_source_sensitive_permissions",
                    riskLevel = RiskLevel.MEDIUM,
                    visibility = FindingVisibility.REVIEW
                )
            }

        // Rule two: an unrecognized install source plus an enabled, Android-checked device admin
        // yields a HIGH-risk ALERT row. An app matching rules one and two gets both rows, because
        // their ids differ in the rule segment.
        apps.asSequence()
            .filter { it.confidence == ExposureConfidence.CHECKED_BY_ANDROID }
            .filterNot { app -> reviewedExposures.any { it.covers(app, specialAccess) } }
            .filter { it.isFromUnrecognizedSource }
            .filter { app -> accessByPackage[app.packageName].orEmpty().any { it.type == SpecialAccessType.DEVICE_ADMIN } }
            .forEach { app ->
                findings += relationshipFinding(
                    id = stableId("relationship", "unknown_source_device_admin", app.packageName),
                    categoryKey = "privacy_relationships",
                    title = "${app.displayLabel} - Unknown source with device admin",
                    description = "This app is from an unrecognized install source and is active as a device admin.",
                    recommendation = "Review device admin access and confirm this app is expected.",
                    statusLabel = "Active",
                    affectedApp = app,
                    settingKey = "unknown_source_device_admin",
                    riskLevel = RiskLevel.HIGH,
                    targetType = FindingActionTargetType.DEVICE_ADMIN,
                    visibility = FindingVisibility.ALERT
                )
            }

        // Each package's access list is checked against four independent pairs, so one package can
        // produce up to four combination rows. For example, accessibility plus notification
        // listener plus overlay yields the first two.
        accessByPackage.forEach { (packageName, access) ->
            val hasAccessibility = access.any { it.type == SpecialAccessType.ACCESSIBILITY_SERVICE }
            val hasNotifications = access.any { it.type == SpecialAccessType.NOTIFICATION_LISTENER }
            if (hasAccessibility && hasNotifications) {
                // Prefers the scanned app's label and falls back to the subject label of the first
                // access entry; first() cannot throw because groupBy never creates an empty group.
                val appLabel = apps.firstOrNull { it.packageName == packageName }?.displayLabel
                    ?: access.first().subjectLabel
                // Built inline rather than through specialAccessRelationshipFinding because this
                // row carries a fallback action to the notification listener settings screen and
                // its own evidence and boundary text.
                findings += FindingInput(
                    id = stableId("relationship", "accessibility_notification_listener", packageName),
                    resultGroup = ExposureResultGroup.DETECTED_FINDING,
                    visibility = FindingVisibility.ALERT,
                    categoryKey = "privacy_relationships",
                    title = "$appLabel - Accessibility and notification access",
                    description = "Android reports this app has both accessibility service access and notification access enabled.",
                    riskLevel = RiskLevel.HIGH,
                    recommendation = "Keep this combination only for apps you strongly trust and recognize.",
                    statusLabel = "Enabled",
                    evidence = "Checked by Android secure settings.",
                    sourceBoundary = "Checked by Android. Both sides of this relationship were verified from Android-visible settings.",
                    affectedPackageName = packageName,
                    affectedAppName = appLabel,
                    settingKey = "accessibility_notification_listener",
                    actionLabel = "Open accessibility settings",
                    actionTarget = FindingActionTarget(
                        type = FindingActionTargetType.ACCESSIBILITY_SETTINGS,
                        packageName = packageName,
                        fallbackSettingsAction = android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                        fallbackLabel = "Open notification access",
                        explanation = "Android opens accessibility settings first. BrataRen does not change settings automatically."
                    )
                )
            }

            // Accessibility plus display over other apps uses the helper defaults: HIGH risk,
            // ALERT, "High-priority review".
            if (hasAccessibility && access.any { it.type == SpecialAccessType.DISPLAY_OVER_OTHER_APPS }) {
                findings += specialAccessRelationshipFinding(
                    id = stableId("relationship", "accessibility_overlay", packageName),
                    packageName = packageName,
                    appLabel = appLabelFor(packageName, apps, access),
                    titleSuffix = "Accessibility and overlay access",
                    description = "Android reports this app has both accessibility service access and display-over-other-apps access enabled.",
                    settingKey = "accessibility_overlay"
                )
            }
            // Accessibility plus device admin also uses HIGH and ALERT, yet still points at
            // accessibility settings, since the helper always targets ACCESSIBILITY_SETTINGS.
            if (hasAccessibility && access.any { it.type == SpecialAccessType.DEVICE_ADMIN }) {
                findings += specialAccessRelationshipFinding(
                    id = stableId("relationship", "accessibility_device_admin", packageName),
                    packageName = packageName,
                    appLabel = appLabelFor(packageName, apps, access),
                    titleSuffix = "Accessibility and device admin",
                    description = "Android reports this app has both accessibility service access and device admin access enabled.",
                    settingKey = "accessibility_device_admin"
                )
            }
            // Notification plus usage access is the only combination lowered to MEDIUM and REVIEW,
            // which also switches the helper's status label to "Review recommended".
            if (hasNotifications && access.any { it.type == SpecialAccessType.USAGE_ACCESS }) {
                findings += specialAccessRelationshipFinding(
                    id = stableId("relationship", "notification_usage_access", packageName),
                    packageName = packageName,
                    appLabel = appLabelFor(packageName, apps, access),
                    titleSuffix = "Notification and usage access",
                    description = "Android reports this app has both notification access and usage access enabled.",
                    settingKey = "notification_usage_access",
                    riskLevel = RiskLevel.MEDIUM,
                    visibility = FindingVisibility.REVIEW
                )
            }
        }

        // Rule four: a non-system app with no launcher entry and at least one sensitive permission
        // yields a REVIEW row. The install source is not checked, so recognized-store apps can
        // match too.
        apps.asSequence()
            .filter { it.confidence == ExposureConfidence.CHECKED_BY_ANDROID }
            .filterNot { app -> reviewedExposures.any { it.covers(app, specialAccess) } }
            .filter { !it.isLaunchable && it.grantedSensitivePermissions.isNotEmpty() && !it.isSystemApp }
            .forEach { app ->
                findings += relationshipFinding(
                    id = stableId("relationship", "no_launcher_sensitive_permission", app.packageName),
                    categoryKey = "privacy_relationships",
                    title = "${app.displayLabel} - No launcher icon with sensitive access",
                    description = "This app is not launchable from the home screen and has sensitive permission access.",
                    recommendation = "Review the app if you do not recognize why it is installed.",
                    statusLabel = "Needs review",
                    affectedApp = app,
                    settingKey = "no_launcher_sensitive_permissions",
                    riskLevel = RiskLevel.REVIEW,
                    visibility = FindingVisibility.REVIEW
                )
            }

        // Ids embed rule name and package, so duplicates arise only when the app list repeats a
        // package or normalization in stableId makes two packages equal; distinctBy keeps the
        // first row added.
        return findings.distinctBy { it.id }
    }

    /**
     * Emits ACCESS_INVENTORY rows in three sections: one per app with sensitive permissions, one
     * per enabled special-access entry, and one per available role with a holder. Unlike
     * relationshipFindings, no section filters on confidence.
     */
    private fun accessInventoryRows(
        apps: List<AppExposureSnapshot>,
        specialAccess: List<SpecialAccessSnapshot>,
        roles: List<RoleSnapshot>,
        reviewedExposures: List<ReviewedExposure>
    ): List<FindingInput> = buildList {
        // Apps with no granted sensitive permissions get no inventory row, which also means
        // classifyAppAccess and expectedSuppressionReason never see an empty grant list.
        apps.filter { it.grantedSensitivePermissions.isNotEmpty() }.forEach { app ->
            val labels = app.grantedSensitivePermissions
                .map(::permissionLabel)
                .distinct()
                .sorted()
            // Visibility, suppression reason, title suffix and wording all come from one
            // classification, while risk level stays LOW for every app inventory row.
            val classification = classifyAppAccess(app, roles, reviewedExposures, specialAccess)
            add(
                FindingInput(
                    id = stableId("inventory", "permissions", app.packageName),
                    resultGroup = ExposureResultGroup.ACCESS_INVENTORY,
                    visibility = classification.visibility,
                    suppressionReason = classification.reason,
                    categoryKey = "access_inventory",
                    title = "${app.displayLabel} - ${classification.title}",
                    description = "Android reports this app can access ${labels.joinToString(", ").lowercase(Locale.US)}. ${classification.description}",
                    riskLevel = RiskLevel.LOW,
                    recommendation = classification.recommendation,
                    statusLabel = classification.statusLabel,
                    evidence = "Checked by Android package and permission APIs.",
                    sourceBoundary = "Checked by Android. ${classification.boundary}",
                    affectedPackageName = app.packageName,
                    affectedAppName = app.displayLabel,
                    actionLabel = "Review app settings",
                    actionTarget = FindingActionTarget(
                        type = FindingActionTargetType.APP_DETAILS,
                        packageName = app.packageName,
                        explanation = "Android app settings show current permission controls. BrataRen does not change them automatically."
                    )
                )
            )
        }

        // Every enabled entry gets a row, including ones with no package or weaker confidence.
        // Types in powerfulSpecialAccessTypes are raised to REVIEW with REVIEW risk; all other
        // types stay INFO with LOW risk.
        specialAccess.filter { it.isEnabled }.forEach { access ->
            val visibility = if (access.type in powerfulSpecialAccessTypes) {
                FindingVisibility.REVIEW
            } else {
                FindingVisibility.INFO
            }
            add(
                FindingInput(
                    id = stableId("inventory", "special", access.type.name.lowercase(Locale.US), access.packageName ?: access.id),
                    resultGroup = ExposureResultGroup.ACCESS_INVENTORY,
                    visibility = visibility,
                    suppressionReason = if (visibility == FindingVisibility.INFO) {
                        // INFO special-access rows are marked as raw facts; REVIEW rows carry no
                        // suppression reason, so they read as unsuppressed.
                        SuppressionReason.RAW_FACT_ONLY_NOT_ACTIONABLE
                    } else {
                        null
                    },
                    categoryKey = "access_inventory",
                    title = "${access.subjectLabel} - ${access.type.displayLabel}",
                    description = "Android reports ${access.type.displayLabel.lowercase(Locale.US)} is enabled or active.",
                    riskLevel = if (visibility == FindingVisibility.REVIEW) RiskLevel.REVIEW else RiskLevel.LOW,
                    recommendation = "Keep this access only when you recognize why it is enabled.",
                    statusLabel = if (visibility == FindingVisibility.REVIEW) "Review recommended" else "Checked and normal",
                    evidence = evidenceFor(access),
                    sourceBoundary = "${access.confidence.displayLabel}. This is access inventory, not a detected finding by itself.",
                    affectedPackageName = access.packageName,
                    affectedAppName = access.appLabel,
                    settingKey = access.settingKey,
                    actionLabel = actionLabelFor(access.type),
                    actionTarget = actionTargetFor(access)
                )
            )
        }

        // Roles without a holder or not available are dropped; each remaining role is an INFO row
        // whose suppression reason comes from the fixed role mapping in expectedReasonForRole.
        roles.filter { it.isAvailable && it.holderPackageName != null }.forEach { role ->
            add(
                FindingInput(
                    id = stableId("inventory", "role", role.roleType.name.lowercase(Locale.US), role.holderPackageName.orEmpty()),
                    resultGroup = ExposureResultGroup.ACCESS_INVENTORY,
                    visibility = FindingVisibility.INFO,
                    suppressionReason = expectedReasonForRole(role.roleType),
                    categoryKey = "default_apps",
                    title = "${role.subjectLabel} - ${role.roleType.displayLabel}",
                    description = "Android reports this app holds the ${role.roleType.displayLabel.lowercase(Locale.US)} role.",
                    riskLevel = RiskLevel.LOW,
                    recommendation = "Review default app settings if this is not expected.",
                    statusLabel = "Checked and normal",
                    evidence = "Checked by Android role or secure settings APIs.",
                    sourceBoundary = "${role.confidence.displayLabel}. This is access inventory, not a detected finding by itself.",
                    affectedPackageName = role.holderPackageName,
                    affectedAppName = role.holderAppLabel,
                    settingKey = role.roleType.name.lowercase(Locale.US),
                    actionLabel = "Review app settings",
                    actionTarget = role.holderPackageName?.let {
                        // Because the filter above requires a holder, this let always runs and
                        // every role row gets an app-details target.
                        FindingActionTarget(
                            type = FindingActionTargetType.APP_DETAILS,
                            packageName = it,
                            explanation = "Android app settings are the safest public screen for reviewing this default app."
                        )
                    }
                )
            )
        }
    }

    /**
     * Maps each scan delta to one REVIEW row in the changed-since-last-scan group, keeping the
     * delta's own id, title and summary.
     */
    private fun deltaRows(
        deltas: List<ScanDelta>,
        appsByPackage: Map<String, AppExposureSnapshot>
    ): List<FindingInput> = deltas.map { delta ->
        // The subject id starts with a package name when the part before ':' looks like one.
        val packageName = delta.subjectId.substringBefore(':').takeIf { it.contains('.') }
        // The lookup only adds a display label; when the package is parsed but absent from this
        // scan, the row still names the parsed package and shows no app name.
        val app = packageName?.let(appsByPackage::get)
        FindingInput(
            id = delta.id,
            resultGroup = ExposureResultGroup.CHANGED_SINCE_LAST_SCAN,
            visibility = FindingVisibility.REVIEW,
            categoryKey = "scan_changes",
            title = delta.title,
            description = delta.summary,
            riskLevel = RiskLevel.REVIEW,
            recommendation = "Review this change if you did not expect it.",
            statusLabel = delta.changeType.displayLabel,
            evidence = delta.confidence.displayLabel,
            sourceBoundary = "Compared with the prior scan saved locally on this device.",
            affectedPackageName = app?.packageName ?: packageName,
            affectedAppName = app?.displayLabel,
            settingKey = delta.factType,
            actionLabel = if (packageName != null) "Review app settings" else "Open settings manually",
            actionTarget = packageName?.let {
                FindingActionTarget(
                    type = FindingActionTargetType.APP_DETAILS,
                    packageName = it,
                    explanation = "Android app settings are the safest public screen for reviewing this changed item."
                )
            }
        )
    }

    /**
     * Every manual-review item becomes an INFO row suppressed as unsupported direct detection,
     * with a MANUAL_REVIEW target whose explanation repeats the item description.
     */
    private fun manualReviewRows(items: List<ManualReviewItem>): List<FindingInput> = items.map { item ->
        FindingInput(
            id = item.id,
            resultGroup = ExposureResultGroup.MANUAL_REVIEW,
            visibility = FindingVisibility.INFO,
            suppressionReason = SuppressionReason.UNSUPPORTED_DIRECT_DETECTION,
            categoryKey = item.categoryKey,
            title = item.title,
            description = item.description,
            riskLevel = RiskLevel.REVIEW,
            recommendation = item.guidance,
            statusLabel = "Manual review",
            evidence = item.confidence.displayLabel,
            sourceBoundary = "Android does not expose this directly to apps.",
            affectedPackageName = item.affectedPackageName,
            affectedAppName = item.affectedAppName,
            actionLabel = "Open settings manually",
            actionTarget = FindingActionTarget(
                type = FindingActionTargetType.MANUAL_REVIEW,
                packageName = item.affectedPackageName,
                explanation = item.description
            )
        )
    }

    /**
     * Shared builder for the app-based relationship rules; the target defaults to the app details
     * screen, and the unknown-source device admin rule overrides it with DEVICE_ADMIN.
     */
    private fun relationshipFinding(
        id: String,
        categoryKey: String,
        title: String,
        description: String,
        recommendation: String,
        statusLabel: String,
        affectedApp: AppExposureSnapshot,
        settingKey: String,
        riskLevel: RiskLevel,
        targetType: FindingActionTargetType = FindingActionTargetType.APP_DETAILS,
        visibility: FindingVisibility
    ) = FindingInput(
        id = id,
        resultGroup = ExposureResultGroup.DETECTED_FINDING,
        visibility = visibility,
        categoryKey = categoryKey,
        title = title,
        description = description,
        riskLevel = riskLevel,
        recommendation = recommendation,
        statusLabel = statusLabel,
        evidence = "Checked by Android package, permission, and install-source APIs.",
        sourceBoundary = "Checked by Android. Both sides of this relationship were verified from Android-visible facts.",
        affectedPackageName = affectedApp.packageName,
        affectedAppName = affectedApp.displayLabel,
        settingKey = settingKey,
        actionLabel = "Review app settings",
        actionTarget = FindingActionTarget(
            type = targetType,
            packageName = affectedApp.packageName,
            explanation = "Android app settings are the safest public screen for reviewing this app. BrataRen does not change settings automatically."
        )
    )

    /**
     * Shared builder for special-access combinations; defaults give a HIGH-risk ALERT, and the
     * status label follows the visibility passed in.
     */
    private fun specialAccessRelationshipFinding(
        id: String,
        packageName: String,
        appLabel: String,
        titleSuffix: String,
        description: String,
        settingKey: String,
        riskLevel: RiskLevel = RiskLevel.HIGH,
        visibility: FindingVisibility = FindingVisibility.ALERT
    ) = FindingInput(
        id = id,
        resultGroup = ExposureResultGroup.DETECTED_FINDING,
        visibility = visibility,
        categoryKey = "privacy_relationships",
        title = "$appLabel - $titleSuffix",
        description = description,
        riskLevel = riskLevel,
        recommendation = "Review this unusual combination and keep it only if you recognize why both access types are enabled.",
        statusLabel = if (visibility == FindingVisibility.ALERT) "High-priority review" else "Review recommended",
        evidence = "Checked by Android-visible special access settings.",
        sourceBoundary = "Checked by Android. Both sides of this relationship were verified from Android-visible facts.",
        affectedPackageName = packageName,
        affectedAppName = appLabel,
        settingKey = settingKey,
        actionLabel = "Open accessibility settings",
        actionTarget = FindingActionTarget(
            type = FindingActionTargetType.ACCESSIBILITY_SETTINGS,
            packageName = packageName,
            explanation = "Android opens accessibility settings first. BrataRen does not change settings automatically."
        )
    )

    /**
     * Picks the first matching classification in a fixed order: previously reviewed, expected by
     * role or app type, system app from a recognized source, otherwise a raw fact. For example, a
     * system camera app covered by a reviewed exposure is USER_REVIEWED rather than expected.
     */
    private fun classifyAppAccess(
        app: AppExposureSnapshot,
        roles: List<RoleSnapshot>,
        reviewedExposures: List<ReviewedExposure>,
        specialAccess: List<SpecialAccessSnapshot>
    ): AccessClassification {
        // A reviewed exposure outranks every other reason, so a reviewed app's row is labelled
        // previously reviewed even when its role would also explain the access.
        if (reviewedExposures.any { it.covers(app, specialAccess) }) {
            return appAccessClassification(
                visibility = FindingVisibility.USER_REVIEWED,
                reason = SuppressionReason.USER_MARKED_REVIEWED,
                title = "Previously reviewed",
                description = "This access matches what you previously reviewed."
            )
        }

        val expectedReason = expectedSuppressionReason(app, roles)
        if (expectedReason != null) {
            return appAccessClassification(
                visibility = FindingVisibility.INFO,
                reason = expectedReason,
                title = "Expected for this app",
                description = "This access matches the app role or app type Android exposes."
            )
        }

        // A system app counts as benign only when its install source is recognized; an
        // unrecognized system app falls through to the final raw-fact case, which has the same
        // visibility but a different reason.
        if (!app.isFromUnrecognizedSource && app.isSystemApp) {
            return appAccessClassification(
                visibility = FindingVisibility.SUPPRESSED_BENIGN,
                reason = SuppressionReason.SYSTEM_APP_EXPECTED_PERMISSION,
                title = "Checked and normal",
                description = "This is expected platform access for a visible system app."
            )
        }

        // Fallback for every other app: any permission grant is stored hidden by default, never as
        // a warning.
        return appAccessClassification(
            visibility = FindingVisibility.SUPPRESSED_BENIGN,
            reason = SuppressionReason.RAW_FACT_ONLY_NOT_ACTIONABLE,
            title = "Checked and normal",
            description = "A permission grant alone is stored as scan evidence but is not a warning."
        )
    }

    /**
     * Derives recommendation, status label and boundary text from the visibility and reason. For
     * example, SUPPRESSED_BENIGN with SYSTEM_APP_EXPECTED_PERMISSION gives "This is classified as
     * suppressed benign because system app expected permission."
     */
    private fun appAccessClassification(
        visibility: FindingVisibility,
        reason: SuppressionReason,
        title: String,
        description: String
    ): AccessClassification = AccessClassification(
        visibility = visibility,
        reason = reason,
        title = title,
        description = description,
        recommendation = if (visibility == FindingVisibility.USER_REVIEWED) {
            "BrataRen will surface this again if the app gains new sensitive or special access."
        } else {
            "No action needed unless this access looks unexpected to you."
        },
        statusLabel = when (visibility) {
            // The when has no else branch, so adding a FindingVisibility value stops compilation
            // here until it gets a label.
            FindingVisibility.USER_REVIEWED -> "Previously reviewed"
            FindingVisibility.INFO -> "Checked and normal"
            FindingVisibility.SUPPRESSED_BENIGN -> "Hidden by default"
            FindingVisibility.ALERT, FindingVisibility.REVIEW -> "Review recommended"
        },
        boundary = "This is classified as ${visibility.name.lowercase(Locale.US).replace('_', ' ')} because ${reason.name.lowercase(Locale.US).replace('_', ' ')}."
    )

    /**
     * Returns the first expected-use reason that applies to the app, or null. Roles are matched by
     * holder package, with no availability check.
     */
    private fun expectedSuppressionReason(
        app: AppExposureSnapshot,
        roles: List<RoleSnapshot>
    ): SuppressionReason? {
        val roleTypes = roles
            .filter { it.holderPackageName == app.packageName }
            .mapTo(mutableSetOf()) { it.roleType }
        val granted = app.grantedSensitivePermissions
        return when {
            // SMS and phone roles excuse the access only when every granted permission is in the
            // matching set. For example, a default SMS app with READ_SMS and CAMERA falls through
            // to later branches.
            RoleType.SMS in roleTypes && granted.all { it in smsPermissions } ->
                SuppressionReason.EXPECTED_FOR_DEFAULT_SMS_APP
            RoleType.PHONE in roleTypes && granted.all { it in phonePermissions } ->
                SuppressionReason.EXPECTED_FOR_DEFAULT_PHONE_APP
            // Browser, input method and autofill roles excuse any permission mix, without checking
            // the set of grants.
            RoleType.BROWSER in roleTypes ->
                SuppressionReason.EXPECTED_FOR_DEFAULT_BROWSER
            RoleType.INPUT_METHOD in roleTypes ->
                SuppressionReason.EXPECTED_FOR_INPUT_METHOD
            RoleType.AUTOFILL in roleTypes ->
                SuppressionReason.EXPECTED_FOR_AUTOFILL_PROVIDER
            // Name-based branches follow the role checks; only the camera branch also requires a
            // system app. An app called "Maps" with ACCESS_FINE_LOCATION and READ_CONTACTS fails
            // the maps branch, and it also fails the contacts branch unless its name matches.
            app.isSystemApp && looksLikeCamera(app) && granted.all { it in cameraPermissions } ->
                SuppressionReason.EXPECTED_FOR_SYSTEM_CAMERA
            looksLikeMaps(app) && granted.all { it in locationPermissions } ->
                SuppressionReason.EXPECTED_FOR_MAPS_OR_NAVIGATION
            looksLikeContacts(app) && granted.all { it in contactsPermissions } ->
                SuppressionReason.EXPECTED_FOR_CONTACTS_APP
            looksLikeCalendar(app) && granted.all { it in calendarPermissions } ->
                SuppressionReason.EXPECTED_FOR_CALENDAR_APP
            looksLikeFileManager(app) && granted.all { it in filePermissions } ->
                SuppressionReason.EXPECTED_FOR_FILE_MANAGER
            else -> null
        }
    }

    /**
     * Intermediate result of classifyAppAccess, copied field by field into an inventory
     * FindingInput.
     */
    private data class AccessClassification(
        val visibility: FindingVisibility,
        val reason: SuppressionReason,
        val title: String,
        val description: String,
        val recommendation: String,
        val statusLabel: String,
        val boundary: String
    )

    /**
     * Same label rule as the inline lookup above; callers pass a non-empty per-package group, so
     * first() is always satisfied.
     */
    private fun appLabelFor(
        packageName: String,
        apps: List<AppExposureSnapshot>,
        access: List<SpecialAccessSnapshot>
    ): String = apps.firstOrNull { it.packageName == packageName }?.displayLabel ?: access.first().subjectLabel

    // Lower values sort first in the report.
    internal val FindingVisibility.sortPriority: Int
        get() = when (this) {
            // Declared as a member extension, so outside this object it resolves only where
            // ExposureFindingEngine is in scope as a receiver.
            FindingVisibility.ALERT -> 0
            FindingVisibility.REVIEW -> 1
            FindingVisibility.INFO -> 2
            FindingVisibility.USER_REVIEWED -> 3
            FindingVisibility.SUPPRESSED_BENIGN -> 4
        }

    /**
     * Only accessibility, notification listener and VPN get specific wording; every other type
     * reads "Review app settings".
     */
    private fun actionLabelFor(type: SpecialAccessType): String = when (type) {
        SpecialAccessType.ACCESSIBILITY_SERVICE -> "Open accessibility settings"
        SpecialAccessType.NOTIFICATION_LISTENER -> "Open notification access"
        SpecialAccessType.VPN -> "Open VPN settings"
        else -> "Review app settings"
    }

    /**
     * Specific types keep a target even when packageName is null; other types return null when no
     * package is known, leaving the row without an action.
     */
    private fun actionTargetFor(access: SpecialAccessSnapshot): FindingActionTarget? = when (access.type) {
        SpecialAccessType.ACCESSIBILITY_SERVICE -> FindingActionTarget(
            type = FindingActionTargetType.ACCESSIBILITY_SETTINGS,
            packageName = access.packageName,
            explanation = "Android opens accessibility settings for review."
        )
        SpecialAccessType.NOTIFICATION_LISTENER -> FindingActionTarget(
            type = FindingActionTargetType.NOTIFICATION_LISTENER_SETTINGS,
            packageName = access.packageName,
            explanation = "Android opens notification access settings for review."
        )
        SpecialAccessType.DEVICE_ADMIN -> FindingActionTarget(
            type = FindingActionTargetType.DEVICE_ADMIN,
            packageName = access.packageName,
            explanation = "Android exposes app settings and security settings for device admin review."
        )
        SpecialAccessType.VPN -> FindingActionTarget(
            type = FindingActionTargetType.VPN_SETTINGS,
            packageName = access.packageName,
            explanation = "Android opens VPN settings for review."
        )
        else -> access.packageName?.let {
            FindingActionTarget(
                type = FindingActionTargetType.APP_DETAILS,
                packageName = it,
                explanation = "Android app settings are the safest public screen for this app."
            )
        }
    }

    /**
     * Four secure-settings types share one evidence string; types not listed here fall back to the
     * entry's confidence label.
     */
    private fun evidenceFor(access: SpecialAccessSnapshot): String = when (access.type) {
        SpecialAccessType.ACCESSIBILITY_SERVICE,
        SpecialAccessType.NOTIFICATION_LISTENER,
        SpecialAccessType.INPUT_METHOD,
        SpecialAccessType.AUTOFILL_SERVICE -> "Checked by Android secure settings."
        SpecialAccessType.DEVICE_ADMIN -> "Checked by Android DevicePolicyManager."
        SpecialAccessType.VPN -> "Checked by Android network capabilities."
        else -> access.confidence.displayLabel
    }

    /**
     * Known permissions get fixed labels; any other name keeps only the text after the last dot,
     * with underscores turned into spaces and letters lowercased.
     */
    private fun permissionLabel(permission: String): String = when (permission) {
        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" -> {
            // Both location names reach this branch, and the FINE substring tells them apart.
            if (permission.contains("FINE")) "Precise location" else "Approximate location"
        }
        "android.permission.ACCESS_BACKGROUND_LOCATION" -> "Background location"
        "android.permission.READ_SMS" -> "SMS"
        "android.permission.READ_PHONE_STATE" -> "Phone"
        "android.permission.READ_CALL_LOG" -> "Call logs"
        "android.permission.CAMERA" -> "Camera"
        "android.permission.RECORD_AUDIO" -> "Microphone"
        "android.permission.READ_MEDIA_IMAGES" -> "Photos"
        "android.permission.READ_MEDIA_VIDEO" -> "Videos"
        "android.permission.READ_MEDIA_AUDIO" -> "Audio"
        "android.permission.READ_EXTERNAL_STORAGE" -> "Storage/photos/media"
        "android.permission.READ_CONTACTS" -> "Contacts"
        "android.permission.READ_CALENDAR" -> "Calendar"
        "android.permission.BLUETOOTH_CONNECT" -> "Nearby devices"
        "android.permission.BODY_SENSORS" -> "Body sensors"
        else -> permission.substringAfterLast('.').replace('_', ' ').lowercase(Locale.US)
    }

    /**
     * These heuristics are substring tests, so "map" also matches any name containing "maps", and
     * a package named with "bitmap" would match as well.
     */
    private fun looksLikeCamera(app: AppExposureSnapshot): Boolean = app.matchesAny("camera", "photos")
    private fun looksLikeMaps(app: AppExposureSnapshot): Boolean = app.matchesAny("maps", "map", "navigation", "navigator", "waze")
    private fun looksLikeContacts(app: AppExposureSnapshot): Boolean = app.matchesAny("contacts", "people")
    private fun looksLikeCalendar(app: AppExposureSnapshot): Boolean = app.matchesAny("calendar", "agenda")
    private fun looksLikeFileManager(app: AppExposureSnapshot): Boolean = app.matchesAny("files", "file manager", "documents")

    /**
     * Searches the package name and appLabel together in lowercase, so a needle may match in
     * either part; the needles must already be lowercase to ever match.
     */
    private fun AppExposureSnapshot.matchesAny(vararg needles: String): Boolean {
        val searchable = "$packageName $appLabel".lowercase(Locale.US)
        return needles.any { searchable.contains(it) }
    }

    /**
     * Each part has ':' and spaces replaced by '_' and is lowercased before joining with ':', so
     * part boundaries stay unambiguous. For example, ("Relationship", "a b", "x:y") gives
     * relationship:a_b:x_y.
     */
    private fun stableId(vararg parts: String): String =
        parts.joinToString(":") { it.replace(":", "_").replace(" ", "_").lowercase(Locale.US) }

    /**
     * Used for role inventory rows; only these five roles map to an expected reason, and any other
     * role is marked a raw fact.
     */
    private fun expectedReasonForRole(roleType: RoleType): SuppressionReason = when (roleType) {
        RoleType.BROWSER -> SuppressionReason.EXPECTED_FOR_DEFAULT_BROWSER
        RoleType.SMS -> SuppressionReason.EXPECTED_FOR_DEFAULT_SMS_APP
        RoleType.PHONE -> SuppressionReason.EXPECTED_FOR_DEFAULT_PHONE_APP
        RoleType.AUTOFILL -> SuppressionReason.EXPECTED_FOR_AUTOFILL_PROVIDER
        RoleType.INPUT_METHOD -> SuppressionReason.EXPECTED_FOR_INPUT_METHOD
        else -> SuppressionReason.RAW_FACT_ONLY_NOT_ACTIONABLE
    }

    /**
     * Permission sets used with all() in expectedSuppressionReason: an app is excused only when
     * every one of its granted sensitive permissions falls within the set for its matched role or
     * app type.
     */
    private val locationPermissions = setOf(
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_BACKGROUND_LOCATION"
    )
    private val smsPermissions = setOf(
        "android.permission.READ_SMS",
        "android.permission.RECEIVE_SMS",
        "android.permission.SEND_SMS"
    )
    private val phonePermissions = setOf(
        "android.permission.READ_PHONE_STATE",
        "android.permission.READ_PHONE_NUMBERS",
        "android.permission.READ_CALL_LOG",
        "android.permission.CALL_PHONE",
        "android.permission.ANSWER_PHONE_CALLS"
    )
    /**
     * Read only by the system-camera branch, which also requires isSystemApp.
     */
    private val cameraPermissions = setOf(
        "android.permission.CAMERA",
        "android.permission.RECORD_AUDIO",
        "android.permission.READ_MEDIA_IMAGES",
        "android.permission.READ_MEDIA_VIDEO",
        "android.permission.READ_EXTERNAL_STORAGE"
    )
    private val contactsPermissions = setOf(
        "android.permission.READ_CONTACTS",
        "android.permission.WRITE_CONTACTS",
        "android.permission.GET_ACCOUNTS"
    )
    private val calendarPermissions = setOf(
        "android.permission.READ_CALENDAR",
        "android.permission.WRITE_CALENDAR"
    )
    /**
     * Shares the storage and media read permissions with cameraPermissions, so a grant like
     * READ_MEDIA_IMAGES can be excused by either the camera or the file manager branch.
     */
    private val filePermissions = setOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_MEDIA_IMAGES",
        "android.permission.READ_MEDIA_VIDEO",
        "android.permission.READ_MEDIA_AUDIO",
        "android.permission.MANAGE_EXTERNAL_STORAGE"
    )
    /**
     * Special-access types listed here raise an enabled inventory row from INFO to REVIEW; any
     * type not listed stays INFO.
     */
    private val powerfulSpecialAccessTypes = setOf(
        SpecialAccessType.ACCESSIBILITY_SERVICE,
        SpecialAccessType.NOTIFICATION_LISTENER,
        SpecialAccessType.DEVICE_ADMIN,
        SpecialAccessType.DISPLAY_OVER_OTHER_APPS,
        SpecialAccessType.USAGE_ACCESS,
        SpecialAccessType.ALL_FILES_ACCESS,
        SpecialAccessType.INSTALL_UNKNOWN_APPS
    )
}
