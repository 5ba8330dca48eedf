package com.dravetec.epg.domain.repository

import com.dravetec.epg.domain.entities.Channel
import com.dravetec.epg.domain.entities.Program

/**
 * Channel and program lookups by channel id (the network name's hash); times are epoch seconds.
 */
interface EpgRepository {
    suspend fun getSchedules(channel: Long, start: Long, end: Long): Program

    suspend fun getChannelSchedules(date: Long, channel: Long): Program

    suspend fun clearCache()

    suspend fun getChannel(channel: Long): Channel

    suspend fun verifyAccess(startTime: String, endDate: String): Result<Boolean>
}
