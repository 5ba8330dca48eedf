/*
 * Asks the repository's getSchedules for a program on a channel addressed by hashed short name. It
 * passes the current time and the end of the current program. A null result or any thrown
 * Exception becomes a failed Result.
 */
package com.dravetec.epg.domain.usecase

import com.dravetec.epg.domain.entities.Program
import com.dravetec.epg.domain.repository.EpgRepository
import com.dravetec.epg.domain.usecase.base.UseCase
import kotlinx.coroutines.CoroutineDispatcher

class GetNextProgramDataUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val channelsDataRepository: EpgRepository,
) :
    UseCase<Program, GetNextProgramDataUseCase.Params>(dispatcher) {

    suspend override fun run(params: Params): Result<Program> {
        return try {
            // This is the same name-to-id derivation as GetChannelWithProgramsUseCase, so both use
            // cases address a channel by the same key.
            val channelId: Long = params.channelShortName.hashCode().toLong()
            // The arguments are passed as channel id, current time, then current program end,
            // matching getSchedules' order.
            val data: Program = channelsDataRepository
                .getSchedules(
                    channelId,
                    params.currentDateTime,
                    params.currentProgramEndDateTime,
                )
                ?: return Result.failure(Exception("Program for network: ${params.channelShortName} is null"))
            Result.success(data)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * All three values pass unchanged to the repository. The channel's id is derived from
     * channelShortName, which also names the channel in the null-result error message.
     */
    data class Params(
        val channelShortName: String,
        val currentDateTime: Long,
        val currentProgramEndDateTime: Long,
    )
}
