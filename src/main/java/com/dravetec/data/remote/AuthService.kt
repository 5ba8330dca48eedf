/*
 * Declares the auth calls: suspend functions that wrap their outcome in a Result, and a Flow
 * through which session changes are observed.
 */
package com.dravetec.data.remote

import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.AuthParams
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.UnAuthUser
import kotlinx.coroutines.flow.Flow

interface AuthService {
    suspend fun fetchSession(): Result<UnAuthUser>

    fun observeAuthState(): Flow<M15Session>

    suspend fun checkLoggedIn(): Result<Boolean>

    suspend fun fetchAuthInfo(): Result<AmcnToken>

    /**
     * Takes the sign-in parameters and yields the identity on success.
     */
    suspend fun authenticate(authParams: AuthParams): Result<M15Identity>
}
