/*
 * Names the three channels a report can come from.
 */
package com.brataren.app.domain.model

enum class ReportSource {
    WEB_ONBOARDING,
    ANDROID_INGESTION,
    MANUAL_REVIEW,
}
