/*
 * Serializes authentication operations through one command stream and keeps the resulting state
 * persisted. Each public call wraps its suspended continuation in an AuthRequest and pushes it
 * into a shared flow. A scan folds the requests, one at a time, into an AuthState by passing the
 * previous state and the request to CommonCommandHandler. The folded state feeds both the session
 * stream for observers and a collector started in init that writes later states to storage.
 * Callers stay suspended until the continuation they passed along is resumed.
 */
package com.dravetec.auth.core

import com.dravetec.auth.core.commandhandler.CommonCommandHandler
import com.dravetec.auth.core.di.AuthKoinComponent
import com.dravetec.auth.core.di.AuthQualifiers
import com.dravetec.auth.core.model.AuthRequest
import com.dravetec.auth.core.model.AuthState
import com.dravetec.auth.core.model.CheckAuthenticationRequest
import com.dravetec.auth.core.model.GetUserAndTokenHeadersRequest
import com.dravetec.auth.core.model.LogInRequest
import com.dravetec.auth.core.model.LogOutRequest
import com.dravetec.auth.core.model.PopulatedAuthenticationState
import com.dravetec.auth.core.model.RefreshTokenContinuation
import com.dravetec.auth.core.model.UnpopulatedAuthenticationState
import com.dravetec.compose_base.shared.data.storage.Storage
import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.m15.auth.M15AuthRepository
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.AuthParams
import com.dravetec.core.provider.auth.model.EmptyM15Model
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.UnAuthUser
import com.dravetec.core.utils.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

internal class AuthenticationManagerImpl : M15AuthRepository, AuthKoinComponent {

    private val tag = AuthenticationManagerImpl::class.java.simpleName

    private val scope by lazy(KoinPlatformTools.defaultLazyMode()) { get<CoroutineScope>(CoroutineQualifiers.applicationScopeQualifier) }
    private val storage by lazy(KoinPlatformTools.defaultLazyMode()) { get<Storage<M15Model>>(AuthQualifiers.userStorage) }
    private val commandHandler = CommonCommandHandler()

    /**
     * Up to 1000 requests can wait in the buffer; beyond that, emitters suspend rather than drop
     * requests.
     */
    private val commandChannel = MutableSharedFlow<AuthRequest<*>>(
        onBufferOverflow = BufferOverflow.SUSPEND,
        extraBufferCapacity = 1000
    )

    /**
     * Because scan awaits each handler before taking the next request, requests are handled in
     * arrival order, and each sees the state left by the one before it. Eager sharing subscribes
     * the fold at construction, since a shared flow without subscribers discards what is emitted.
     */
    private val stateFlow: StateFlow<AuthState> = commandChannel
        .onEach { Logger.logDebug(tag, ":: command : $it") }
        .scan(UnpopulatedAuthenticationState as AuthState) { oldState, command ->
            val deferred = scope.async {
                commandHandler.handle(oldState, command)
            }
            // When the request reports cancellation, the in-flight handler job is cancelled, which
            // makes await throw.
            command.onCancellation { deferred.cancel() }
            try {
                deferred.await()
            } catch (cancellation: CancellationException) {
                // A cancelled command leaves the state unchanged.
                oldState
            }
        }
        .onEach { Logger.logDebug(tag, ":: new state : $it") }
        .stateIn(scope, SharingStarted.Eagerly, UnpopulatedAuthenticationState)

    /**
     * Derived from a StateFlow, so a new observer at once gets the current session if one is
     * populated.
     */
    private val authEvents: Flow<M15Session> = stateFlow
        .filterIsInstance<PopulatedAuthenticationState>()
        .map { it.populatedUser }

    init {
        scope.launch {
            // drop(1) skips the value current at subscription, normally the initial unpopulated
            // state, so startup does not overwrite stored data with EmptyM15Model. StateFlow
            // conflation means only the latest of rapid changes is stored, and an equal state is
            // not stored twice.
            stateFlow
                .drop(1)
                .collect { state ->
                    when (state) {
                        is PopulatedAuthenticationState -> storage.store(state.populatedUser)
                        UnpopulatedAuthenticationState -> storage.store(EmptyM15Model)
                    }
                }
        }
    }

    override suspend fun fetchProfile(): Result<UnAuthUser> = emit { continuation ->
        LogOutRequest(continuation)
    }

    override fun observeSession(): Flow<M15Session> {
        return authEvents
    }

    override suspend fun isLoggedIn(): Result<Boolean> = emit { continuation ->
        CheckAuthenticationRequest(
            continuation = continuation
        )
    }

    override suspend fun fetchToken(): Result<AmcnToken> = emit { continuation ->
        RefreshTokenContinuation(continuation)
    }

    override suspend fun login(authParams: AuthParams): Result<M15Identity> =
        emit { continuation ->
            LogInRequest(
                authParams = authParams,
                continuation = continuation
            )
        }

 override suspend fun getMetadata(): Result<Map<String, String>> = emit { continuation ->
     GetUserAndTokenHeadersRequest(continuation = continuation)
 }

    /**
     * The request is built and emitted in a separate coroutine on the application scope, so an
     * emit that suspends on a full buffer runs outside the caller. The caller resumes only when
     * the request's continuation is resumed, and cancelling the caller cancels that continuation.
     */
    private suspend fun <T> emit(buildAuthRequest: (CancellableContinuation<Result<T>>) -> AuthRequest<T>): Result<T> =
        suspendCancellableCoroutine { continuation ->
            scope.launch {
                val authCommand = buildAuthRequest(continuation)
                Logger.logDebug(tag, ":: emit : $authCommand")
                commandChannel.emit(authCommand)
            }
        }
}
