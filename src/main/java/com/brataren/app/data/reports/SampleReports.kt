/*
 * Builds an in-memory scan report repository preloaded with one sample Android ingestion report
 * holding three findings, for screen tests. The repository's clock is pinned to nowMillis, so
 * every time it reads is that same value. Its ids come from a counter captured by the idGenerator
 * lambda. createFromIngestion runs inside also, so the repository is returned only after the
 * sample report has been stored.
 */
package com.brataren.app.data.reports

import com.brataren.app.domain.model.FindingInput
import com.brataren.app.domain.model.NormalizedScanReportInput
import com.brataren.app.domain.model.ReportSource
import com.brataren.app.domain.model.RiskLevel

object SampleReports {
    /**
     * All three parameters have defaults, so createRepository() with no arguments still gives a
     * usable repository, and passing a fixed nowMillis makes every timestamp repeatable.
     */
    fun createRepository(
        userId: String = "sample_user",
        workspaceId: String = "sample_workspace",
        nowMillis: Long = System.currentTimeMillis(),
    ): InMemoryScanReportRepository {
        // A local var captured by the lambda, so each createRepository call starts its own counter
        // at 1 and every prefix shares it: if the first two ids requested use prefixes r and f,
        // they come out as r_1 and f_2.
        var sequence = 1
        return InMemoryScanReportRepository(
            clock = { nowMillis },
            idGenerator = { prefix -> "${prefix}_${sequence++}" },
        ).also { repository ->
            repository.createFromIngestion(
                NormalizedScanReportInput(
                    userId = userId,
                    workspaceId = workspaceId,
                    deviceProfileId = "sample_android_device",
                    deviceLabel = "Android device",
                    devicePlatform = "android",
                    title = "Phone privacy check",
                    summary = "Sample report for screen tests. Treat results as privacy guidance, not proof of monitoring.",
                    source = ReportSource.ANDROID_INGESTION,
                    trustScore = 72,
                    findings = listOf(
                        FindingInput(
                            categoryKey = "apps_permissions",
                            title = "Apps and permissions ready for review",
                            description = "Review apps that can use location, camera, microphone, contacts, photos, and notifications.",
                            riskLevel = RiskLevel.MEDIUM,
                            recommendation = "Start with apps that have sensitive permissions and are no longer used.",
                        ),
                        FindingInput(
                            categoryKey = "location_sharing",
                            title = "Location sharing not checked yet",
                            description = "Check family sharing, map apps, smart-home access, and settings that can share where you are.",
                            riskLevel = RiskLevel.REVIEW,
                            recommendation = "Confirm each sharing relationship is still expected and consented to.",
                        ),
                        FindingInput(
                            categoryKey = "account_access",
                            title = "Shared account areas need review",
                            description = "Review shared accounts, recovery emails, signed-in sessions, and connected devices.",
                            riskLevel = RiskLevel.MEDIUM,
                            recommendation = "Review recovery options and signed-in devices for your primary accounts.",
                        ),
                    ),
                ),
            )
        }
    }
}
