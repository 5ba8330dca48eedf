/*
 * Resolves the current authentication state before serving an auth request, then routes the
 * request to a command handler chosen by its type and merges the outcome into a new state. handle
 * first turns the incoming AuthState into a PopulatedAuthenticationState: an unpopulated state
 * waits on storage for a saved session, and a populated one whose token expires soon is renewed
 * through the token network API or replaced by an anonymous UnAuthUser token. The valid state then
 * goes to runCommand. When a command fails, handleThrowable may rebuild the state, switch to an
 * identity from the provider, or return a failure. Each new state is built by buildCommandResult
 * from the converters and authProvider, which Koin injects lazily.
 */
package com.dravetec.auth.core.commandhandler

import com.dravetec.auth.core.AuthProvider
import com.dravetec.auth.core.di.AuthKoinComponent
import com.dravetec.auth.core.di.AuthQualifiers
import com.dravetec.auth.core.exception.UserAuthException
import com.dravetec.auth.core.model.AuthRequest
import com.dravetec.auth.core.model.AuthState
import com.dravetec.auth.core.model.CheckAuthenticationRequest
import com.dravetec.auth.core.model.GetTokenHeadersRequest
import com.dravetec.auth.core.model.GetUserAndTokenHeadersRequest
import com.dravetec.auth.core.model.LogInRequest
import com.dravetec.auth.core.model.LogOutRequest
import com.dravetec.auth.core.model.PopulatedAuthenticationState
import com.dravetec.auth.core.model.RefreshTokenContinuation
import com.dravetec.auth.core.model.UnpopulatedAuthenticationState
import com.dravetec.auth.core.networkapi.NetworkTokenResponse
import com.dravetec.auth.core.networkapi.TokenNetworkApi
import com.dravetec.auth.core.util.responseToResult
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.compose_base.shared.data.storage.Storage
import com.dravetec.core.auth.TokenRefreshException
import com.dravetec.core.exceptions.HttpException2
import com.dravetec.core.extensions.asFailure
import com.dravetec.core.extensions.asSuccess
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.UnAuthUser
import com.dravetec.core.utils.Logger
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import org.koin.core.component.inject

/**
 * Holds no mutable state of its own, so each handle call works only from the state passed in and
 * the injected collaborators.
 */
open class CommonCommandHandler : AuthKoinComponent {

    private val logTag: String = CommonCommandHandler::class.java.simpleName

    private val authProvider: AuthProvider by inject(AuthQualifiers.mainAuthProvider)

    /**
     * Source of the saved session; getPopulatedState reads its state flow and waits up to ten
     * seconds for the first M15Session.
     */
    private val storage: Storage<M15Model> by inject(AuthQualifiers.userStorage)

    /**
     * Turns a token network response into an AmcnToken, for both anonymous and refresh responses.
     */
    private val converter: Converter<NetworkTokenResponse, AmcnToken> by inject(AuthQualifiers.dataToToken)

    /**
     * Its output is stored as the state's auth body and is also the higher-priority part of the
     * merged headers.
     */
    private val mapConverter: Converter<AmcnToken, Map<String, String>> by inject(AuthQualifiers.authDataToToken)

    private val networkClient: TokenNetworkApi by inject()

    /**
     * runCommand pairs each request class with the handler whose type argument matches it,
     * whatever the field is called.
     */
    private val signedInHandler: CommandHandler<GetTokenHeadersRequest> by inject(AuthQualifiers.getTokenHeadersCommandHandler)

    private val primaryHandler: CommandHandler<GetUserAndTokenHeadersRequest> by inject(AuthQualifiers.getUserAndTokenHeadersCommandHandler)

    private val logoutHandler: CommandHandler<RefreshTokenContinuation> by inject(AuthQualifiers.refreshTokenCommandHandler)

    private val loginHandler: CommandHandler<LogOutRequest> by inject(AuthQualifiers.logoutTokenCommandHandler)

    private val refreshHandler: CommandHandler<LogInRequest> by inject(AuthQualifiers.loginTokenCommandHandler)

    private val checkedHandler: CommandHandler<CheckAuthenticationRequest> by inject(AuthQualifiers.checkAuthenticationCommandHandler)

    /**
     * Converts the session's token to header entries and, for an M15Identity only, fetches the
     * provider's map through revokeToken and merges it beneath them. Any exception, including a
     * failed provider result rethrown by getOrThrow, is returned as a failure instead of
     * propagating.
     */
    private fun buildCommandResult(
        newUser: M15Session
    ): Result<PopulatedAuthenticationState> {
        return try {
            val authBody = mapConverter.convert(newUser.authState)
            val profileData = when (newUser) {
                is UnAuthUser -> emptyMap<String, String>()
                is M15Identity -> authProvider.revokeToken(newUser).getOrThrow()
            }
            // Token headers win over provider data with the same key
            val newHeaders = profileData + authBody
            val populatedState =
                PopulatedAuthenticationState(newUser, authBody, newHeaders)
            Result.success(populatedState)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Reuses the previous state when the handler returned a session equal to the old one, which
     * skips the converter and provider calls; otherwise it rebuilds the state.
     */
    private fun completeOrBuildResult(
        newUser: M15Session,
        oldState: PopulatedAuthenticationState
    ): Result<PopulatedAuthenticationState> {
        return if (oldState.populatedUser == newUser) {
            oldState.asSuccess()
        } else {
            buildCommandResult(newUser)
        }
    }

    /**
     * Because the when is used as an expression, it compiles only if these six classes cover every
     * AuthRequest subtype.
     */
    private suspend fun runCommand(
        authenticationState: PopulatedAuthenticationState,
        request: AuthRequest<*>
    ): Result<PopulatedAuthenticationState> {
        val response = when (request) {
            is GetTokenHeadersRequest -> signedInHandler.handle(authenticationState, request)
            is GetUserAndTokenHeadersRequest -> primaryHandler.handle(authenticationState, request)
            is RefreshTokenContinuation -> logoutHandler.handle(authenticationState, request)
            is LogOutRequest -> loginHandler.handle(authenticationState, request)
            is LogInRequest -> refreshHandler.handle(authenticationState, request)
            is CheckAuthenticationRequest -> checkedHandler.handle(authenticationState, request)
        }
        // On success the session goes to completeOrBuildResult; on failure handleThrowable gets
        // the user as it was before the command ran.
        return when (val throwableOrNull = response.exceptionOrNull()) {
            null -> completeOrBuildResult(response .getOrThrow(), authenticationState)
            else -> {
                val handled = handleThrowable(throwableOrNull, authenticationState.populatedUser)
                // If handleThrowable returns the very same throwable, it left the error unchanged
                // (a non-recoverable HttpException2 or an unknown type); a different throwable,
                // such as one from callAuthProviderLogout, is passed on as a failure.
                when (val newThrowable = handled.exceptionOrNull()) {
                    null -> handled
                    // The error could not be resolved: keep the current state
                    throwableOrNull -> authenticationState.asSuccess()
                    else -> newThrowable.asFailure()
                }
            }
        }
    }

    /**
     * Renews only when isExpiringSoon is true. An UnAuthUser gets a fresh anonymous token, and an
     * M15Identity gets a refresh that can fall back through handleThrowable.
     */
    private suspend fun toCheckedState(
        authenticationState: PopulatedAuthenticationState
    ): Result<PopulatedAuthenticationState> {
        return if (authenticationState.populatedUser.authState.isExpiringSoon()) {
            when (val user = authenticationState.populatedUser) {
                is UnAuthUser -> callNetworkGetUnAuthToken()
                is M15Identity -> callNetworkRefresh(user)
            }
        } else {
            Result.success(authenticationState)
        }
    }

    /**
     * An unpopulated state is rebuilt from storage; a populated one is checked for expiry.
     */
    private suspend fun toValidState(
        authenticationState: AuthState
    ): Result<PopulatedAuthenticationState> {
        return when (authenticationState) {
            UnpopulatedAuthenticationState -> getPopulatedState()
            is PopulatedAuthenticationState -> toCheckedState(authenticationState)
        }
    }

    /**
     * Asks validateToken for an identity and builds a state from it. If either step fails, that
     * error is dropped and an anonymous state is fetched instead, so this fails only when that
     * network call also fails.
     */
    private suspend fun callAuthProviderLogout(user: M15Identity): Result<PopulatedAuthenticationState> {
        val res = authProvider.validateToken(user)
        val newState = res.exceptionOrNull()?.let { Result.failure<PopulatedAuthenticationState>(it) }
            ?: buildCommandResult(res.getOrThrow())
        return if (newState.isSuccess) {
            newState
        } else {
            callNetworkGetUnAuthToken()
        }
    }

    private suspend fun callNetworkGetUnAuthToken(): Result<PopulatedAuthenticationState> {
        return try {
            // There are two failure checks: the outer Result of getUnAuthToken and
            // responseToResult on its body. Both throw, and the catch turns any throw, including a
            // failed build, into a failure.
            val tokenResponse = networkClient.getUnAuthToken().getOrThrow()
            val tokenResult = tokenResponse.responseToResult()
            val token = converter.convert(tokenResult.getOrThrow())
            val result = UnAuthUser(token)
            val newState = buildCommandResult(result).getOrThrow()
            Result.success(newState)
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    /**
     * Refreshes the identity's token, stores it with persistCredentials, and builds the state from
     * the session that call returns. A failure at any step goes to handleThrowable with
     * storedUser, so a recoverable HttpException2 rebuilds the state from the old session and its
     * old token.
     */
    private suspend fun callNetworkRefresh(
        storedUser: M15Identity
    ): Result<PopulatedAuthenticationState> {
        return run {
            try {
                val refreshResponse = networkClient.refreshToken(storedUser).getOrThrow()
                val newToken = converter.convert(refreshResponse.data)
                val newUser = authProvider.persistCredentials(storedUser, newToken).getOrThrow()
                val newState = buildCommandResult(newUser).getOrThrow()
                Result.success(newState)
            } catch (throwable: Throwable) {
                Result.failure(throwable)
            }
        }.run {
            // exceptionOrNull is null on success, so the elvis keeps the successful result
            // unchanged.
            exceptionOrNull()?.let {
                handleThrowable(it, storedUser)
            } ?: this
        }
    }

    private suspend fun getPopulatedState(): Result<PopulatedAuthenticationState> {
        // A timeout gives null, and an UnAuthUser also gives null because the cast keeps only
        // M15Identity; both lead to an anonymous token.
        val npu = withTimeoutOrNull(10_000L) {
            storage.state
                .filterIsInstance<M15Session>().first()
        } as? M15Identity
        Logger.logDebugMessage(logTag, ":: getPopulatedState : npu : $npu : ${storage.hashCode()}")
        return when {
            npu == null -> {
                callNetworkGetUnAuthToken()
            }
            // A stored identity whose refresh token expires soon is not refreshed but replaced by
            // an anonymous token.
            npu.authState.isRefreshExpiringSoon() -> {
                callNetworkGetUnAuthToken()
            }
            else -> {
                // Only a successful requestToken that yields an M15Identity leads to a refresh,
                // and the refresh uses npu, not the returned session. A failure (getOrNull gives
                // null) or any other session type falls back to an anonymous token.
                when (authProvider.requestToken(npu).getOrNull()) {
                    is M15Identity -> {
                        callNetworkRefresh(npu)
                    }
                    else -> {
                        callNetworkGetUnAuthToken()
                    }
                }
            }
        }
    }

    /**
     * Returns the state to keep after serving the request. If validation fails, the request is
     * resumed with that error and the error type decides the result; otherwise the command runs on
     * the valid state.
     */
    suspend fun handle(
        authenticationState: AuthState,
        request: AuthRequest<*>
    ): AuthState {
        val res = toValidState(authenticationState)
        val e = res.exceptionOrNull()
        if (e != null) {
            // The request receives the validation error even when the fallback below then
            // succeeds.
            request.resumeWithException(e)
            return when (e) {
                is TokenRefreshException -> {
                    // If the anonymous token also fails, the state becomes unpopulated, so a later
                    // handle call with it reads storage again.
                    val unAuthRes = callNetworkGetUnAuthToken()
                    when (unAuthRes.isFailure) {
                        true -> UnpopulatedAuthenticationState
                        false -> unAuthRes.getOrThrow()
                    }
                }
                else -> {
                    // Any other validation error leaves the caller's state as it was.
                    authenticationState
                }
            }
        }
        // runCommand already turns unresolved errors into the old state, so null here comes only
        // from a failed rebuild or from an error that handleThrowable replaced with a different
        // one.
        return when (val runResult = runCommand(res.getOrThrow(), request).getOrNull()) {
            null -> {
                UnpopulatedAuthenticationState
            }
            else -> {
                runResult
            }
        }
    }

    /**
     * A recoverable HttpException2 rebuilds the state from user, keeping its current token. A
     * UserAuthException switches to the identity it carries. Anything else, including a
     * non-recoverable HttpException2, comes back as the same throwable, which runCommand treats as
     * unresolved.
     */
    private suspend fun handleThrowable(
        it: Throwable,
        user: M15Session
    ): Result<PopulatedAuthenticationState> {
        Logger.logWarning(logTag, ":: Throwable.handle : $it")
        return when (it) {
            is HttpException2 -> if (it.isRecoverable) {
                buildCommandResult(user)
            } else {
                it.asFailure()
            }
            is UserAuthException -> callAuthProviderLogout(it.user)
            else -> it.asFailure()
        }
    }

    /**
     * Declared without members, so it only gives CommonCommandHandler.Companion a place for
     * extension members.
     */
    companion object
}
