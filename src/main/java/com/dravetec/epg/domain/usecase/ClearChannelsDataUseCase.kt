/*
 * Clears the repository cache on the dispatcher given to UseCase. Success is reported as true, and
 * any thrown Exception becomes a failed Result.
 */
package com.dravetec.epg.domain.usecase

import com.dravetec.epg.domain.repository.EpgRepository
import com.dravetec.epg.domain.usecase.base.UseCase
import kotlinx.coroutines.CoroutineDispatcher

class ClearChannelsDataUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val repository: EpgRepository,
) : UseCase<Boolean, Unit>(dispatcher) {

    /**
     * The result is never success(false); failures carry the caught exception.
     */
    suspend override fun run(params: Unit): Result<Boolean> {
        return try {
            repository.clearCache()
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
