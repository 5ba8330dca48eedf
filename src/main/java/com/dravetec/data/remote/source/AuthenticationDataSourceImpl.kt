/*
 * Adapts the injected M15AuthRepository to the AuthService interface. Each override forwards to
 * the matching repository call (fetchProfile, observeSession, isLoggedIn, fetchToken, login) and
 * returns its Result or Flow as is. Both dependencies are injected lazily through Koin, so they
 * are resolved on first access rather than at construction.
 */
package com.dravetec.data.remote.source

import com.dravetec.auth.core.AuthMarker
import com.dravetec.core.m15.auth.M15AuthRepository
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.AuthParams
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.UnAuthUser
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.AuthService
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.inject

class AuthenticationDataSourceImpl : AuthService, KoinAware {

    private val authRepository by inject<M15AuthRepository>()
    private val authCoreService by inject<AuthMarker>()

    override suspend fun fetchSession(): Result<UnAuthUser> = getAuthService().fetchProfile()
    override fun observeAuthState(): Flow<M15Session> = getAuthService().observeSession()
    override suspend fun checkLoggedIn(): Result<Boolean> = getAuthService().isLoggedIn()
    override suspend fun fetchAuthInfo(): Result<AmcnToken> = getAuthService().fetchToken()
    override suspend fun authenticate(authParams: AuthParams): Result<M15Identity> =
        getAuthService().login(authParams)

    /**
     * Every override goes through this accessor, so swapping the backing repository only needs a
     * change here.
     */
    fun getAuthService(): M15AuthRepository = authRepository
}
