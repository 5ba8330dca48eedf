/*
 * Domain model of one scheduled program on a channel, with times as Long values and their
 * formatted strings, all nullable.
 */
package com.dravetec.epg.domain.entities

data class Program(
    val programId: String?,
    val channelId: Long?,
    val startDate: Long?,
    val endDate: Long?,
    val posterUrl: String?,
    val programTitle: String?,
    val programShowTitle: String?,
    val programGenre: String?,
    val programSNumberENumber: String?,
    val tvContentRating: String?,
    val ttsSpeechText: String?,
    val formattedStartDate: String?,
    val formattedEndDate: String?,
)
