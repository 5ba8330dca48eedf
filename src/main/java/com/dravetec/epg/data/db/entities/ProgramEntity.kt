package com.dravetec.epg.data.db.entities

/**
 * Start and end times are epoch seconds; the mapper turns them into milliseconds before
 * formatting.
 */
class ProgramEntity(
    val rowId: Long = 0,
    val programId: String,
    val seriesId: Long?,
    val startTime: Long?,
    val endTime: Long?,
    val title: String?,
    val subtitle: String?,
    val rating: String?,
    val genre: String?,
    val imageUrl: String?,
    val description: String?,
    val descriptionTemplate: String?
)
