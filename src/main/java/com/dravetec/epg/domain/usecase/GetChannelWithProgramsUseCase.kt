/*
 * Looks up a channel and its programs by short name. The numeric id is derived from the name's
 * hash code, and the outcome is wrapped in a Result instead of being thrown.
 */
package com.dravetec.epg.domain.usecase

import com.dravetec.epg.domain.entities.Channel
import com.dravetec.epg.domain.repository.EpgRepository
import com.dravetec.epg.domain.usecase.base.UseCase
import kotlinx.coroutines.CoroutineDispatcher

class GetChannelWithProgramsUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val channelsDataRepository: EpgRepository,
) :
    UseCase<Channel, GetChannelWithProgramsUseCase.Params>(dispatcher) {

    suspend override fun run(params: Params): Result<Channel> {
        return try {
            // String.hashCode is an Int widened to Long, so the id always lies in the Int range.
            // Two names with equal hashes give the same id.
            val channelId: Long = params.channelShortName.hashCode().toLong()
            // If the repository returns null, this exits early with a failure instead of throwing.
            val data: Channel = channelsDataRepository.getChannel(channelId)
                ?: return Result.failure(Exception("Channel is null."))
            Result.success(data)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    data class Params(
        val channelShortName: String,
    )
}
