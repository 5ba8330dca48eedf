/*
 * Serves the EPG data-source contract from the local database: each read, save and clear call goes
 * straight to ChannelsDao with the same arguments. Reads return the DAO's result unchanged. Saving
 * passes channels and programs together in one DAO call.
 */
package com.dravetec.epg.data.local

import com.dravetec.epg.data.EpgDataSource
import com.dravetec.epg.data.db.ChannelsDao
import com.dravetec.epg.data.db.entities.ChannelEntity
import com.dravetec.epg.data.db.entities.ChannelWithProgramsEntity
import com.dravetec.epg.data.db.entities.ProgramEntity

internal class LiveChannelsDataLocalDataSourceImpl(
    private val channelsDAO: ChannelsDao
) : EpgDataSource {


    override suspend fun getChannel(channelId: Long): ChannelWithProgramsEntity {
        return channelsDAO.findProgramById(channelId)
    }

    override suspend fun getProgram(channelId: Long, timeStamp: Long): ProgramEntity {
        return channelsDAO.findProgram(channelId, timeStamp)
    }



    override suspend fun saveEpg(channels: List<ChannelEntity>, programs: List<ProgramEntity>) {
        channelsDAO.saveChannelsWithPrograms(channels, programs)
    }

    override suspend fun getChannelProgram(
        channelId: Long,
        startTime: Long,
        endTime: Long
    ): ProgramEntity {
        return channelsDAO.findNextProgram(channelId, startTime, endTime)
    }

    override suspend fun clearPrograms() {
        // Programs are removed before the channels whose channelDbId they hold in
        // channelParentDbId.
        channelsDAO.deleteAllPrograms()
        channelsDAO.deleteAllChannels()
    }
}
