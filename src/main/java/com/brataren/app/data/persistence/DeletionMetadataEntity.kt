/*
 * Immutable record of one report deletion: the user, the epoch-millisecond time and the finding
 * count.
 */
package com.brataren.app.data.persistence

data class DeletionMetadataEntity(
    val reportId                  : String,
    val userId                    : String,
    val deletedAtEpochMillis      : Long,
    val findingCount              : Int
)
