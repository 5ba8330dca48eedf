/*
 * Maps a NetworkResult to a Kotlin Result, keeping the data or exception and dropping code and
 * headers.
 */
package com.dravetec.compose_base.network.data.models

inline fun <T> NetworkResult<T>.toKotlinResult(): Result<T> =
    when (this) {
        is NetworkResult.SuccessResult -> Result.success(data)
        is NetworkResult.ErrorResult -> Result.failure(exception)
    }
