/*
 * Models a network call's outcome as either success with typed data or error with a Throwable,
 * each carrying the response code as a string and headers with several values per name.
 */
package com.dravetec.compose_base.network.data.models

sealed interface NetworkResult<out T> {
    val code: String
    val headers: Map<String, List<String>>
    data class SuccessResult<T>(val data: T, override val code: String, override val headers: Map<String, List<String>>) : NetworkResult<T> {
        override fun toString(): String = "Success(data=$data, code=$code, headers=$headers)"
    }
    /**
     * Typed as NetworkResult<Nothing>, so through the covariant out T one error value fits any
     * NetworkResult<T>.
     */
    data class ErrorResult(val exception: Throwable, override val code: String, override val headers: Map<String, List<String>>) : NetworkResult<Nothing> {
        override fun toString(): String = "Error(exception=$exception, code=$code, headers=$headers)"
    }
}
