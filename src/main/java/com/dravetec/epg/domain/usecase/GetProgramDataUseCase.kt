/*
 * Looks up one channel's program at a given time through the repository and returns it as a
 * Result. A null lookup or any thrown exception becomes a failure.
 */
package com.dravetec.epg.domain.usecase

import com.dravetec.epg.domain.entities.Program
import com.dravetec.epg.domain.repository.EpgRepository
import com.dravetec.epg.domain.usecase.base.UseCase
import kotlinx.coroutines.CoroutineDispatcher

class GetProgramDataUseCase(
	private val coroutineDispatcher: CoroutineDispatcher,
	private val liveChannelsDataRepository: EpgRepository
) : UseCase<Program, GetProgramDataUseCase.ProgramDataParams>(coroutineDispatcher) {

	override suspend fun run(params: ProgramDataParams): Result<Program> = try {
		// The channel id is the Long of the short name's String.hashCode. For example, "AB" gives
		// 65*31+66 = 2081. Names with equal hashes share an id.
		val result = liveChannelsDataRepository.getChannelSchedules(params.currentDateTime,params.channelShortName.hashCode().toLong())
		if (result != null) {
			Result.success(result)
		} else {
			Result.failure(Exception("Program for ${params.currentDateTime} millis network: ${params.channelShortName} is null"))
		}
	} catch (e: Exception) {
		Result.failure(e)
	}

	data class ProgramDataParams(val channelShortName: String, val currentDateTime: Long)
}
