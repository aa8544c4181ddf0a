/*
 * Immutable export record with its own id, report, user, epoch-millisecond time, format string and
 * finding count.
 */
package com.brataren.app.data.persistence

data class ExportMetadataEntity(
    val id                        : String,
    val reportId                  : String,
    val userId                    : String,
    val exportedAtEpochMillis     : Long,
    val format                    : String,
    val findingCount              : Int
)
