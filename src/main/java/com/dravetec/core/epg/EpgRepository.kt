/*
 * Looks up EPG channels and programs by channel id, with times in milliseconds; each suspend
 * lookup may give null.
 */
package com.dravetec.core.epg

import com.dravetec.epg.domain.entities.Channel
import com.dravetec.epg.domain.entities.Program

interface EpgRepository {
    suspend fun getChannel(channelId: String): Channel?

    suspend fun getProgramsInRange(channelId: String, startMs: Long, endMs: Long): Program?

    suspend fun getProgram(channelId: String, timeMillis: Long): Program?
}
