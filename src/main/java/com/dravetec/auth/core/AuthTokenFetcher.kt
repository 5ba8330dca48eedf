/*
 * Suspending fetch of a token string from three string inputs, as a Result.
 */
package com.dravetec.auth.core

interface AuthTokenFetcher {
    suspend fun fetchToken(first: String, second: String, third: String): Result<String>
}
