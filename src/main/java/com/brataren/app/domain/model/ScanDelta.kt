package com.brataren.app.domain.model

/**
 * Comparison result between two scan reports.
 */
data class ScanDelta(
    val id: String,
    val changeType: ScanDeltaChangeType,
    val factType: String,
    val subjectId: String,
    val title: String,
    val previousValue: String?,
    val currentValue: String?,
    val summary: String,
    val confidence: ExposureConfidence,
)
