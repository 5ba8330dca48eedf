package com.dravetec.core.epg

/** The EPG as the player reads it, by channel short name and times in milliseconds. */
interface EpgDataManager {
    suspend fun getProgramData(channelShortName: String, currentDateTime: Long): EpgProgram

    suspend fun getChannelData(channelShortName: String): EpgChannel

    suspend fun getNextProgramData(
        channelShortName: String,
        currentDateTime: Long,
        currentProgramEndDateTime: Long
    ): EpgProgram
}
