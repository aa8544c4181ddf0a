/*
 * Stores, for each user and package, the reviewed permission names and special-access types, each
 * held in one string.
 */
package com.brataren.app.data.persistence

data class ReviewedExposureEntity(
    val userId: String,
    val packageName: String,
    val reviewedPermissionNames: String,
    val reviewedSpecialAccessTypes: String,
    val updatedAtEpochMillis: Long,
)
