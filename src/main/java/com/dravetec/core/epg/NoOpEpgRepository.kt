/*
 * Answers every EpgRepository lookup with null, so callers behave as if no channel or program
 * exists.
 */
package com.dravetec.core.epg

import com.dravetec.epg.domain.entities.Channel
import com.dravetec.epg.domain.entities.Program

class NoOpEpgRepository : EpgRepository {

    override suspend fun getProgram(channelId: String, timeMillis: Long): Program? = null

    override suspend fun getChannel(channelId: String): Channel? = null

    override suspend fun getProgramsInRange(channelId: String, startMs: Long, endMs: Long): Program? = null
}
