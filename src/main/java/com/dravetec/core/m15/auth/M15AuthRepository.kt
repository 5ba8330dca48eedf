/*
 * Extends M15TokenSource, so an implementation also fetches the token; login turns AuthParams into
 * an M15Identity, and each suspend call reports failure through its Result.
 */
package com.dravetec.core.m15.auth

import com.dravetec.core.provider.auth.model.AuthParams
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.UnAuthUser
import kotlinx.coroutines.flow.Flow

interface M15AuthRepository : M15TokenSource {
    fun observeSession(): Flow<M15Session>

    suspend fun isLoggedIn(): Result<Boolean>

    suspend fun login(authParams: AuthParams): Result<M15Identity>

    suspend fun fetchProfile(): Result<UnAuthUser>

    suspend fun getMetadata(): Result<Map<String, String>>
}
