package com.dravetec.epg.data

import com.dravetec.epg.data.db.entities.ChannelEntity
import com.dravetec.epg.data.db.entities.ChannelWithProgramsEntity
import com.dravetec.epg.data.db.entities.ProgramEntity

/**
 * from and to bound a time window; getChannelProgram looks inside it, getProgram takes the
 * program on at one time. saveEpg writes channels and programs in a single call.
 */
interface EpgDataSource {
    suspend fun clearPrograms()

    suspend fun getChannel(channelId: Long): ChannelWithProgramsEntity

    suspend fun getChannelProgram(channelId: Long, startTime: Long, endTime: Long): ProgramEntity

    suspend fun getProgram(channelId: Long, timeStamp: Long): ProgramEntity

    suspend fun saveEpg(channels: List<ChannelEntity>, programs: List<ProgramEntity>)
}
