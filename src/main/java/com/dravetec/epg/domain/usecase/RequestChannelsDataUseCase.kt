/*
 * Asks the repository to verify access for a start and end time passed as strings. Its Result is
 * reduced to success(true) or a failure, and each outcome is logged at debug level under the
 * class's simple name.
 */
package com.dravetec.epg.domain.usecase

import com.dravetec.core.utils.Logger
import com.dravetec.epg.domain.repository.EpgRepository
import com.dravetec.epg.domain.usecase.base.UseCase
import kotlinx.coroutines.CoroutineDispatcher

class RequestChannelsDataUseCase(
	private val coroutineDispatcher: CoroutineDispatcher,
	private val liveChannelsDataRepository: EpgRepository
) : UseCase<Boolean, RequestChannelsDataUseCase.Params>(coroutineDispatcher) {

	override suspend fun run(params: Params): Result<Boolean> {
		val logTag = this::class.java.simpleName
		try {
			val result = liveChannelsDataRepository.verifyAccess(
				startTime = params.startTime,
				endDate = params.endDate
			)

			return if (result.isSuccess) {
				Logger.logDebug(logTag, ":: epg use case success")
				Result.success(true)
			} else {
				Logger.logDebug(logTag, ":: epg use case fail: ${result.exceptionOrNull()}")
				// The repository's error is kept as the cause of a new Exception instead of being
				// returned as is.
				Result.failure(Exception(result.exceptionOrNull()))
			}
		} catch (e: Exception) {
			Logger.logDebug(logTag, ":: epg failed in use case: $e")
			return Result.failure(e)
		}
	}

	data class Params(val startTime: String, val endDate: String)
}
