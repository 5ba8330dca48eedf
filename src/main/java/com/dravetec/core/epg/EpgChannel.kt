/*
 * One channel of the program guide with its programs; every field may be null.
 */
package com.dravetec.core.epg

data class EpgChannel(
    val channelId: Long?,
    val channelName: String?,
    val channelLogo: String?,
    val programs: List<EpgProgram>?,
)
