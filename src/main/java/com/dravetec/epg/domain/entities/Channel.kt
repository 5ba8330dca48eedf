/*
 * Domain model of a channel and its programs; every field is nullable.
 */
package com.dravetec.epg.domain.entities

data class Channel(
    val channelId: Long?,
    val channelName: String?,
    val channelLogo: String?,
    val programs: List<Program>?,
)
