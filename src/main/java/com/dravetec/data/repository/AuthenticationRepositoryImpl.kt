/*
 * Turns the remote auth service's stream of session states into eagerly started state flows held
 * in the application scope: the raw token, the latest profile model, whether that model is an
 * identity, and a converted AuthModel. Synchronous getters read the current values of these flows
 * without any remote call. Suspend calls pass straight to the remote services and return their
 * Result. Sign-in first checks the cached profile's type and only then exchanges a token.
 */
package com.dravetec.data.repository

import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.auth.model.AuthModel
import com.dravetec.core.auth.model.UserSubscription
import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.exceptions.InvalidUserTypeException
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.EmptyM15Model
import com.dravetec.core.provider.auth.model.M15Account
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.utils.Logger
import com.dravetec.data.di.AccessTokenEntitlementsQualifier
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.AuthService
import com.dravetec.data.remote.RemoteServiceHandle
import com.dravetec.data.remote.TokenService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.inject

/**
 * [M15Auth] implementation backed by [AuthService] and [TokenService], exposing the user's token,
 * profile and authentication state as eagerly shared [StateFlow]s.
 */
internal class AuthenticationRepositoryImpl : M15Auth, KoinAware {
    /**
     * Every state flow below is started in this scope with SharingStarted.Eagerly, so collection
     * begins at construction and lasts as long as the scope does.
     */
    private val scope: CoroutineScope by inject(CoroutineQualifiers.applicationScopeQualifier)

    /** Converts the session's [AmcnToken] into the exposed [AuthModel]. */
    private val mapper: Converter<AmcnToken, AuthModel> by inject(AccessTokenEntitlementsQualifier.qualifier)

    private val remoteAuth: AuthService by inject()

    private val remoteMvpd: TokenService by inject()

    private val remoteHandler: RemoteServiceHandle by inject()

    /**
     * Each of the three flows calls observeAuthState separately, so the remote stream is collected
     * three times. Until the first emission this holds null.
     */
    private val token: StateFlow<String?> =
        remoteAuth
            .observeAuthState()
            .map { it.authState.token }
            .stateIn(scope, SharingStarted.Eagerly, null)

    /**
     * Holds EmptyM15Model until the remote stream emits, so getCurrentProfile returns that value
     * before then.
     */
    private val userState: StateFlow<M15Model> =
        remoteAuth
            .observeAuthState()
            .onEach { Logger.logDebug(AuthenticationRepositoryImpl::class.java.simpleName, ":: user : $it") }
            .stateIn(scope, SharingStarted.Eagerly, EmptyM15Model)

    /**
     * True only while the latest emitted state is an M15Identity, and false before any emission.
     */
    private val authenticatedState: StateFlow<Boolean> =
        remoteAuth
            .observeAuthState()
            .map { it is M15Identity }
            .onEach { Logger.logDebug(AuthenticationRepositoryImpl::class.java.simpleName, ":: authenticatedState : $it") }
            .stateIn(scope, SharingStarted.Eagerly, false)

    /**
     * Only M15Session values from userState reach the mapper. Until one does, the value stays
     * UserSubscription(null).
     */
    val authState: StateFlow<AuthModel> = this
        .userState
        .filterIsInstance<M15Session>()
        .map { mapper.convert(it.authState) }
        .stateIn(scope, SharingStarted.Eagerly, UserSubscription(null))

    override fun observeUserEvents(): Flow<AuthModel> = authState

    override fun observeSessionChanges(): Flow<M15Session> = remoteAuth.observeAuthState()

    override suspend fun signOut(): Result<Unit> =
        this
            .remoteAuth
            .fetchSession()
            .map { }

    override suspend fun isAuthenticated(): Result<Boolean> = this.remoteAuth.checkLoggedIn()

    override suspend fun getAccountInfo(): Result<AmcnToken> = this.remoteAuth.fetchAuthInfo()

    /**
     * Reads the cached flow value, so it reflects the last emission rather than fresh remote data.
     */
    override fun getCurrentProfile(): M15Model = userState.value

    /**
     * Authorizes the given MVPD resource; only an [M15Account] profile may do so.
     */
    override suspend fun signIn(
        guid: String,
        title: String,
        rating: String,
    ): Result<String> {
        val currentProfile = getCurrentProfile()
        // Any other profile type, such as the initial empty model, fails here without contacting
        // the token service.
        if (currentProfile !is M15Account) {
            return Result.failure(InvalidUserTypeException(M15Account::class, currentProfile))
        }

        Logger.logDebug(
            AuthenticationRepositoryImpl::class.java.simpleName,
            ":: authorizeMvpdResource : guid:$guid : title: $title : rating: $rating",
        )

        return this.remoteMvpd.exchangeToken(guid, title, rating)
    }

    /**
     * Reads the cached flag without a remote call, unlike isAuthenticated, which asks the auth
     * service.
     */
    override fun isSignedIn(): Boolean = authenticatedState.value

    override suspend fun refreshSession(): Result<Unit> = Result.failure(Exception("AuthenticationRepositoryImpl.clearToken() doesn't implemented in Authentication"))

    override suspend fun deleteAccount(): Result<Boolean> = Result.success(true)

    /**
     * Gives the token from the most recent emission, or null if the stream has not emitted yet.
     */
    override fun getToken(): String? = token.value

    companion object
}
