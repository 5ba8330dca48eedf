/*
 * Serves program guide reads from the local data source and refreshes that store from the remote
 * source. Each read fetches a database entity and runs it through its converter to a domain
 * object. verifyAccess requests remote data and, when both the response and its data are present,
 * maps the data to channel and program entities and saves them together. Reads therefore see only
 * what an earlier successful verifyAccess stored, and clearCache calls only clearPrograms.
 */
package com.dravetec.epg.data.repository

import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.compose_base.shared.base.Converter2
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.epg.data.ContentCompilerSource
import com.dravetec.epg.data.EpgDataSource
import com.dravetec.epg.data.db.entities.ChannelEntity
import com.dravetec.epg.data.db.entities.ChannelWithProgramsEntity
import com.dravetec.epg.data.db.entities.ProgramEntity
import com.dravetec.epg.domain.entities.Channel
import com.dravetec.epg.domain.entities.Program
import com.dravetec.epg.domain.repository.EpgRepository

class LiveChannelsDataRepositoryImpl(
    private val liveChannelsDataLocalDataSource: EpgDataSource,
    private val liveChannelsDataRemoteDataSource: ContentCompilerSource,
    private val apiResponseToChannelsDbMapper: Converter2<ContentCompilerModule, List<ChannelEntity>>,
    private val apiResponseToProgramsDbMapper: Converter2<ContentCompilerModule, List<ProgramEntity>>,
    private val channelDbEntityToDomainChannelMapper: Converter<ChannelWithProgramsEntity, Channel>,
    private val channelsDbEntityToDomainChannelsMapper: Converter<List<ChannelWithProgramsEntity>, List<Channel>?>,
    private val programDbEntityToDomainProgramMapper: Converter<ProgramEntity, Program>,
) : EpgRepository {
    override suspend fun getSchedules(
        channelId: Long,
        startDate: Long,
        currentDate: Long,
    ): Program {
        // Programs lying wholly inside [startDate, currentDate].
        return programDbEntityToDomainProgramMapper.convert(
            liveChannelsDataLocalDataSource.getChannelProgram(channelId, startDate, currentDate))
    }

    override suspend fun getChannelSchedules(
        startDate: Long,
        channelId: Long,
    ): Program {
        // Parameters arrive as (startDate, channelId) but are passed to getProgram as channelId
        // first, then startDate.
        return programDbEntityToDomainProgramMapper.convert(liveChannelsDataLocalDataSource.getProgram(channelId, startDate))
    }

    override suspend fun clearCache() {
        liveChannelsDataLocalDataSource.clearPrograms()
    }

    override suspend fun getChannel(channelId: Long): Channel {
        return channelDbEntityToDomainChannelMapper.convert(liveChannelsDataLocalDataSource.getChannel(channelId))
    }

    override suspend fun verifyAccess(
        userId: String,
        token: String,
    ): Result<Boolean> {
        // `return@let` leaves only the lambda, so a response with null data falls through to the
        // failure result, just as a null response does.
        liveChannelsDataRemoteDataSource.requestLiveChannelsData(userId, token)?.let { response ->
            storeLiveChannelsData(response.data ?: return@let)
            // Success is reached only after the store finishes; an exception thrown while storing
            // propagates instead of becoming a failure Result.
            return Result.success(true)
        }
        return Result.failure(Exception("request channel data failed"))
    }

    suspend fun storeLiveChannelsData(channelsData: ContentCompilerModule) {
        // Both mappers read the same module, so channels and programs come from one response.
        val channelsEntities = apiResponseToChannelsDbMapper.convertItem(channelsData)
        val programs = apiResponseToProgramsDbMapper.convertItem(channelsData)
        liveChannelsDataLocalDataSource.saveEpg(channelsEntities, programs)
    }
}
