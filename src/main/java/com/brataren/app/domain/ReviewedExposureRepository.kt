/*
 * Per-user store of reviewed exposures; unmarking takes a package name rather than a whole
 * exposure.
 */
package com.brataren.app.domain

import com.brataren.app.domain.model.ReviewedExposure

interface ReviewedExposureRepository {
    fun reviewedExposuresForUser(userId: String): List<ReviewedExposure>
    fun markExposureReviewed(userId: String, exposure: ReviewedExposure)
    fun unmarkExposureReviewed(userId: String, packageName: String)
}
