package com.dravetec.epg.data.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Start and end times are epoch seconds; the mapper turns them into milliseconds before
 * formatting. channelParentDbId is the owning channel's channelDbId.
 */
@Entity(tableName = "programs")
class ProgramEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val programId: String,
    val channelParentDbId: Long?,
    val startDateTime: Long?,
    val endDateTime: Long?,
    val programPosterUrl: String?,
    val programTitle: String?,
    val programShowTitle: String?,
    val programGenre: String?,
    val programSNumberENumber: String?,
    val tvContentRating: String?,
    val ttsSpeechText: String?
)
