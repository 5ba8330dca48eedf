/*
 * A subclass implements one suspending execute that returns success or failure as a Result.
 */
package com.dravetec.core.base_domain.usecase

abstract class SuspendUseCase<T, in Params> {
    abstract suspend fun execute(params: Params): Result<T>
}
