/*
 * Base for use cases: subclasses implement run, and callers go through execute or invoke. Both run
 * it on the injected dispatcher and re-check the Result it returns.
 */
package com.dravetec.epg.domain.usecase.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

abstract class UseCase<out Type, in Params>(private val coroutineDispatcher: CoroutineDispatcher) {
  abstract suspend fun run(params: Params): Result<Type>

  suspend fun execute(params: Params): Result<Type> = invoke(params)

  suspend operator fun invoke(params: Params): Result<Type> =
    withContext(coroutineDispatcher) {
      val result = run(params)
      // A success that holds null becomes a failure whose message ends in "null".
      if(result.isSuccess){
        result.getOrNull()
          ?.let { data ->
            return@withContext Result.success(data)
          }?:run {
          return@withContext Result.failure(Exception("request data failed: ${result.exceptionOrNull()}"))
        }
      } else {
        // The original error becomes the cause, so errors from run arrive one level deeper.
        return@withContext Result.failure(Exception(result.exceptionOrNull()))
      }
    }
}
