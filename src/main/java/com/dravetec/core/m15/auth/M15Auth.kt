/*
 * Declares the account calls: sign-in, sign-out, session refresh and account deletion are suspend
 * calls that report failure through their Result, while sign-in state, profile and token are plain
 * reads.
 */
package com.dravetec.core.m15.auth

import com.dravetec.core.auth.model.AuthModel
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.provider.auth.model.M15Session
import kotlinx.coroutines.flow.Flow

interface M15Auth {

    suspend fun signIn(email: String, password: String, mvpd: String): Result<String>

    suspend fun signOut(): Result<Unit>

    suspend fun refreshSession(): Result<Unit>

    suspend fun deleteAccount(): Result<Boolean>

    fun isSignedIn(): Boolean

    suspend fun isAuthenticated(): Result<Boolean>

    fun observeSessionChanges(): Flow<M15Session>

    fun observeUserEvents(): Flow<AuthModel>

    fun getCurrentProfile(): M15Model

    /**
     * May give null; getAccountInfo is the suspend call that returns an AmcnToken.
     */
    fun getToken(): String?

    suspend fun getAccountInfo(): Result<AmcnToken>
}
