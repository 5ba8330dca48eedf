/*
 * One program of the guide, with start and end as Long times and formatted text forms of them
 * beside; every field may be null.
 */
package com.dravetec.core.epg

data class EpgProgram(
    val programShowTitle: String?,
    val programId: String?,
    val startDate: Long?,
    val endDate: Long?,
    val posterUrl: String?,
    val programTitle: String?,
    val programShowTitle2: String?,
    val programGenre: String?,
    val programEpisodeNumber: String?,
    val tvContentRating: String?,
    val ttsSpeechText: String?,
    val formattedStartDate: String?,
    val formattedEndDate: String?,
)
