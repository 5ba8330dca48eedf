/*
 * Signs users in and out through an access enabler wrapper, a web sign-in activity and a network
 * API, and turns the resulting Adobe metadata and token into an M15Identity through the gateway.
 * exchangeToken calls mvpdAuthentication. If the enabler is already authenticated,
 * userAuthenticated preauthorizes resources, reads metadata, fetches a token, looks up the
 * provider and maps an identity. Otherwise userUnAuthenticated selects the provider, may open the
 * web sign-in activity, waits for its result and then checks authentication again. The shared
 * state is resultFlow: sendWebViewResult emits into it, and getAuthenticationToken and
 * logoutSession suspend on its next value. Because the flow has no replay, a result emitted while
 * no call is waiting is dropped, so a call must already be waiting before the web result is sent.
 */
package com.dravetec.auth.mvpd.sdk

import android.content.Context
import android.util.Base64
import com.dravetec.auth.core.AuthTokenService
import com.dravetec.auth.core.IMvpdAuthProvider
import com.dravetec.auth.core.di.AuthQualifiers
import com.dravetec.auth.core.exception.UserAuthException
import com.dravetec.auth.core.mapper.NetworkTokenMapper
import com.dravetec.auth.core.networkapi.NetworkTokenResponse
import com.dravetec.auth.core.util.createEntitlementsException
import com.dravetec.auth.core.util.resultFailure
import com.dravetec.auth.core.util.throwAuthException
import com.dravetec.auth.mvpd.core.extension.MvpdAuthGateway
import com.dravetec.auth.mvpd.core.extension.userId
import com.dravetec.auth.mvpd.core.mapper.MvpdRawData
import com.dravetec.auth.mvpd.core.networkapi.AdobeParameter
import com.dravetec.auth.mvpd.core.networkapi.MvpdNetworkApi
import com.dravetec.auth.mvpd.core.networkapi.MvpdProvider
import com.dravetec.auth.mvpd.sdk.data.accessenabler.AccessEnablerWrapper
import com.dravetec.auth.mvpd.sdk.di.KoinAware
import com.dravetec.auth.mvpd.sdk.domain.MvpdSettings
import com.dravetec.auth.mvpd.sdk.domain.exception.NavigateToUrlException
import com.dravetec.auth.mvpd.sdk.exception.MvpdSdkException
import com.dravetec.auth.mvpd.sdk.presenter.MvpdWebSignInActivity
import com.dravetec.compose_base.configuration.AuthConfiguration
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.compose_base.shared.data.storage.Storage
import com.dravetec.core.auth.AuthFailure
import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.exceptions.InvalidUserTypeException
import com.dravetec.core.provider.auth.model.AmcPlusMvpdUser
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.AuthParams
import com.dravetec.core.provider.auth.model.AuthProviderType
import com.dravetec.core.provider.auth.model.M15Account
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.MvpdAuthenticationParams
import com.dravetec.core.provider.auth.model.UnAuthUser
import com.dravetec.core.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * settings supplies the enabler configuration and the resource ids, and facade handles
 * persistence, metadata and identity mapping.
 */
class MvpdSdkAuthProvider(
    private val settings: MvpdSettings,
    private val facade: MvpdAuthGateway
) : IMvpdAuthProvider, AuthTokenService, KoinAware {

    private val tag = MvpdSdkAuthProvider::class.java.simpleName
    /**
     * Resolved from Koin with the configuration-storage qualifier and used only to build
     * networkApi.
     */
    private val storage: Storage<AuthConfiguration> by inject(AuthQualifiers.authManagerConfigurationStorage)
    private val context: Context by inject()
    override val type: AuthProviderType =
        AuthProviderType.MVPD

    /**
     * Lazy, so the injected storage is first read when a network call is made.
     */
    private val networkApi: MvpdNetworkApi by lazy { MvpdNetworkApi(storage) }

    /**
     * The application scope lets a web result be emitted independently of the caller that sends
     * it.
     */
    private val scope: CoroutineScope by inject(CoroutineQualifiers.applicationScopeQualifier)

    /**
     * Replay and buffer are both zero, so emit suspends until every waiting collector receives the
     * value, and a value emitted with no collector is lost.
     */
    private val resultFlow = MutableSharedFlow<Result<Unit>>()

    /**
     * Built on first use; when isStaging is true the staging software statement replaces the
     * normal one.
     */
    private val accessEnabler: AccessEnablerWrapper by lazy {
        AccessEnablerWrapper(
            softwareStatement = if (settings.isStaging) settings.stagingSoftwareStatement else settings.softwareStatement,
            redirectUrl = settings.redirectUrl,
            requestorId = settings.requestorId,
            isStaging = settings.isStaging,
        )
    }

    /**
     * Converts the data of a network token response into an AmcnToken, both for the logout
     * response and for the access-token response.
     */
    private val mapper: Converter<NetworkTokenResponse,AmcnToken> =
        NetworkTokenMapper()

    override fun persistCredentials(user: M15Identity, newToken: AmcnToken) =
        facade.persistCredentials(user, newToken)

    override suspend fun exchangeToken(
        command: AuthParams,
        accessToken: AmcnToken
    ): Result<M15Identity> {
        // Only MvpdAuthenticationParams reach the access enabler; any other params give an
        // InvalidUserTypeException failure at once.
        return if (command is MvpdAuthenticationParams)
            mvpdAuthentication(command.mvpdProviderId, accessToken)
        else
            Result.failure(
                InvalidUserTypeException(
                    MvpdAuthenticationParams::class,
                    command
                )
            )
    }

    override suspend fun validateToken(existingAuth: M15Identity): Result<UnAuthUser> {
        // A metadata failure is returned before any network logout is attempted.
        val metadata = facade.getMetadata(existingAuth).getOrElse { return Result.failure(it) }
        Logger.logDebug(tag, ":: logout : $existingAuth ")
        // The server logout response data becomes a fresh token wrapped in an UnAuthUser.
        return networkApi
            .logout(existingAuth.authState, metadata)
            .map { mapper.convert(it.data) }
            .map { accessToken -> UnAuthUser(accessToken) }
            .also {
                // The enabler session is cleared only after the server logout succeeds, and its
                // own result is ignored, so a failed local logout does not change the returned
                // success.
                if (it.isSuccess) logoutSession()
            }
    }

    override fun revokeToken(user: M15Identity) = facade.getMetadata(user)

    /**
     * Authorizes the resource and returns the Base64 encoded authorization token.
     */
    override suspend fun fetchToken(
        mediaId: String,
        resourceId: String,
        trackingId: String
    ): Result<String> = runCatching {
        // The result of this check is discarded; the call is only made before authorization.
        accessEnabler.checkAuthentication()
        // Example: a token "abc" becomes the bytes 61 62 63, which encode to "YWJj".
        // Base64.DEFAULT inserts line breaks in long output, and removing "\n" keeps the token on
        // one line.
        accessEnabler.authorizeResource(mediaId, resourceId, trackingId).map {
            it.toByteArray()
                .let {
                    Base64.encodeToString(it, Base64.DEFAULT)
                        .replace("\n", "")
                }
        }.getOrThrow()
    }

    /**
     * Validates the session against the access enabler authentication state.
     */
    override suspend fun requestToken(session: M15Session): Result<M15Session> {

        // A failed check counts as not authenticated rather than as an error.
        val accessEnablerAuthenticated = accessEnabler.checkAuthentication().getOrDefault(false)

        return when (session) {
            is M15Account -> {
                // The label lets the matching case leave the lambda with the session as a success,
                // while each throw becomes a failure.
                runCatching runCatching@{
                    // access enabler must already be authenticated
                    if (!accessEnablerAuthenticated) throwAuthException("$session is not authenticated")

                    // preauthorize the configured resources
                    accessEnabler.preauthorizeResource(settings.resourceIds).getOrThrow()

                    // the adobe user id from the metadata must match the account
                    val metaData = accessEnabler.getUserMetadata().getOrThrow()


                    val userId = metaData.userId

                    // The account email must equal the Adobe user id; on a match the session is
                    // returned unchanged.
                    if (session.email == userId) return@runCatching session
                    else {
                        val errorMessage =
                            "Invalid adobe id. user id = ${session.email}. Authenticated user id = $userId"
                        // On a mismatch the enabler is logged out first. A logout error becomes
                        // the cause of the thrown auth exception, and that logout may suspend
                        // while a web logout finishes.
                        logoutSession()
                            .exceptionOrNull()
                            ?.let { throwAuthException(errorMessage, it) }
                            ?: throwAuthException(errorMessage)
                    }
                }
            }

            is UnAuthUser -> {
                // The UnAuthUser auth state serves as the access token for a full identity
                // rebuild.
                if (accessEnablerAuthenticated) userAuthenticated(session.authState)
                else Result.resultFailure("$session is not authenticated")
            }

            else -> Result.resultFailure("unsupported user type")
        }
    }
    override fun sendWebViewResult(result: Result<Unit>) {
        // The emit runs in a coroutine so the caller does not suspend while waiting collectors
        // receive it.
        scope.launch {
            resultFlow.emit(result)
        }
    }

    /**
     * Waits for the web sign in result, then fetches the authentication token and authenticates again.
     */
    private suspend fun getAuthenticationToken(
        accessToken: AmcnToken,
        mvpdProviderId: String,
    ): Result<M15Identity> {

        // Suspends until the web sign-in activity reports back; only a failure is kept, and a
        // success just lets the flow continue.
        val webViewResult = resultFlow.first().exceptionOrNull()

        // After a successful web sign-in the enabler is asked for the authentication token.
        val authenticationToken =
            if (webViewResult != null) Result.failure(webViewResult) else accessEnabler.getAuthenticationToken()

        // The token value itself is dropped. On success mvpdAuthentication runs again, now
        // expecting the enabler to report authenticated.
        return authenticationToken.exceptionOrNull()?.let { Result.failure(it) }
            ?: mvpdAuthentication(mvpdProviderId, accessToken)
    }

    /**
     * Return MvpdProvider mapped object with provided identifier.
     */
    private suspend fun getProviderFromRestApi(
        providerName: String,
    ): Result<MvpdProvider> = networkApi
        .getProvider(providerName)
        .getOrElse { return Result.failure(it) }
        .let {
            if (it.success)
                // A null mvpdList throws IllegalArgumentException and an empty one throws
                // NoSuchElementException; runCatching turns both into failures. A success flag of
                // false fails with the server message.
                runCatching { requireNotNull(it.mvpdList).first() }
            else Result.resultFailure(it.msg)
        }

    private suspend fun logoutSession(): Result<Unit> = accessEnabler.logout().let {
        val exception = it.exceptionOrNull()
        // A NavigateToUrlException means the logout must finish in a browser page; other errors
        // are returned as they are.
        when (exception) {
            null -> it
            is NavigateToUrlException -> {
                // Opens the web activity with false here and with true for sign-in, so the
                // activity can tell a logout from a sign-in.
                context.startActivity(
                    MvpdWebSignInActivity.createIntent(
                        context,
                        exception.url,
                        false
                    )
                )
                // The web activity's reported result becomes the logout result.
                resultFlow.first()
            }
            else -> Result.failure(exception)
        }
    }

    /**
     * Check if user is authenticated. Otherwise authorize requested resource and return newly created identity.
     *
     * @return Updated [M15Identity] or a failure.
     */
    private suspend fun mvpdAuthentication(
        mvpdProviderId: String,
        accessToken: AmcnToken
    ): Result<M15Identity> {
        // A failure to read the authentication state ends the flow at once.
        val getAuthentication = accessEnabler.getAuthentication().getOrElse { return Result.failure(it) }
        Logger.logDebug(tag, ":: mvpdAuthentication : getAuthentication : $getAuthentication ")
        return if (getAuthentication) userAuthenticated(accessToken)

        else userUnAuthenticated(accessToken, mvpdProviderId)
    }

    private suspend fun userAuthenticated(
        accessToken: AmcnToken,
    ): Result<M15Identity> {
        return runCatching {

            Logger.logDebug(
                tag,
                ":: userAuthenticated : 0 preauthorizeResource : ${settings.resourceIds}"
            )
            // If preauthorization fails with a non-AuthFailure error, that error is kept. An
            // AuthFailure falls back to authorizing only the first resource id. For example, with
            // resourceIds ["a","b"], if authorizing "a" succeeds the list becomes ["a"]. Any
            // failure on this path also triggers a logout whose error is only logged.
            val preauthorizeResource = accessEnabler.preauthorizeResource(settings.resourceIds).let {
                val preauthorizeResourceException = it.exceptionOrNull()
                if (preauthorizeResourceException != null ){
                    Logger.logDebugWithThrowable(
                        tag,
                        ":: userAuthenticated : preauthorizeResource : ${settings.resourceIds}",
                        preauthorizeResourceException
                    )
                    (preauthorizeResourceException.takeIf { it !is AuthFailure }
                        ?.let { Result.failure<List<String>>(it) }
                        ?: run {
                            // send an authorize request for the first resource and return it as a single element list on success.
                            accessEnabler.sendAuthorizeRequest(settings.resourceIds.first()).let { sendAuthorizeRequestResult ->
                                val sendAuthorizeRequestResultException = sendAuthorizeRequestResult.exceptionOrNull()
                                sendAuthorizeRequestResultException?.let{
                                    // A redirect-required SDK error becomes an AuthFailure
                                    // carrying the redirect url; any other error is wrapped as its
                                    // cause.
                                    val newException =  if(it is MvpdSdkException && it.isRedirectRequired) {
                                        AuthFailure(it.url)
                                    }else {
                                        AuthFailure(cause = it)
                                    }
                                    Result.failure<List<String>>(newException)
                                } ?: run {
                                    Result.success(listOf(settings.resourceIds.first()))
                                }
                            }
                        })
                    .also { result ->
                        if (result.isFailure) preauthorizeResourceFailedLogout()
                    }
                }else {
                    it
                }

            }

            // The first authorized resource becomes the channel. An empty list throws
            // NoSuchElementException, which the outer runCatching turns into a failure.
            val resourceId =
                preauthorizeResource
                    .onFailure {
                        Logger.logDebugWithThrowable(
                            tag,
                            ":: userAuthenticated : preauthorizeResource ",
                            it
                        )
                    }
                    .getOrThrow()
                    .first()

            val requestorMetaData = accessEnabler.getUserMetadata().getOrThrow()

            Logger.logDebug(tag, ":: userAuthenticated : getAuthAccessToken ")

            // A missing MVPD entry in the requestor metadata throws IllegalArgumentException,
            // which ends the flow as a failure.
            val mvpdName =
                requireNotNull(requestorMetaData[AdobeParameter.MVPD.adobeName])

            // The gateway supplies the auth metadata for the chosen resource, which is sent along
            // with the token request.
            val authMetaData =
                facade.getAuthMetadata(resourceId)

            // The token request failure is logged and rethrown; on success only the response data
            // is kept for mapping.
            val data =
                networkApi
                    .getAuthAccessToken(
                        accessToken,
                        requestorMetaData,
                        mvpdName,
                        authMetaData
                    )
                    .onSuccess { Logger.logDebug(tag, ":: userAuthenticated : getAuthAccessToken : $it ") }
                    .onFailure {
                        Logger.logDebugWithThrowable(
                            tag,
                            ":: userAuthenticated : getAuthAccessToken",
                            it
                        )
                    }
                    .getOrThrow()
                    .data

            // The inner runCatching plus fold keeps mapping failures unchanged. getOrThrow then
            // rethrows them, so the outer block records them as its own failure.
            runCatching {
                val token = mapper.convert(data)

                // The provider is looked up again by the same metadata key, so this lookup fails
                // the same way if that entry is missing.
                val provider =
                    getProviderFromRestApi(requireNotNull(requestorMetaData[AdobeParameter.MVPD.adobeName]))
                        .getOrThrow()


                val mvpdRawData =
                    MvpdRawData(
                        token = token,
                        metadata = requestorMetaData,
                        mvpdProviderEntity = provider,
                        channel = resourceId
                    )

                //Mapping to identity
                facade.mapToIdentity(mvpdRawData)
            }.fold(
                onSuccess = { identity ->
                    val authState = identity.authState
                    // an AMC+ MVPD user without entitlements is rejected
                    if (identity is AmcPlusMvpdUser && authState.entitlements.isEmpty())
                        Result.failure<M15Identity>(
                            UserAuthException(createEntitlementsException(authState.entitlements), identity)
                        )
                    else Result.success(identity)
                },
                onFailure = { Result.failure<M15Identity>(it) }
            ).getOrThrow()


        }.onFailure {
            // Every failure from the steps above is logged here once and then returned to the
            // caller.
            Logger.logDebugWithThrowable(
                tag,
                ":: userAuthenticated : userAuthenticated ",
                it
            )

        }
    }

    /**
     * A logout failure is only logged as a warning; the caller ignores the returned result.
     */
    private suspend fun preauthorizeResourceFailedLogout() = logoutSession().onFailure {
        Logger.logWarningWithThrowable(tag, ":: userAuthenticated : preauthorizeResource : logout", it)
    }

    private suspend fun userUnAuthenticated(
        accessToken: AmcnToken,
        mvpdProviderId: String
    ): Result<M15Identity> {

        // Selecting the provider either completes directly or asks for a browser page through a
        // NavigateToUrlException.
        val result = accessEnabler.setSelectedProvider(mvpdProviderId).also {
            if (it.isSuccess) {
                Logger.logDebug(tag, ":: userUnAuthenticated : setSelectedProvider : success")
            }
        }

        result.exceptionOrNull()?.also {
            Logger.logDebugWithThrowable(tag, ":: userUnAuthenticated : setSelectedProvider : error", it)
        }


        return when (val exception = result.exceptionOrNull()) {
            // With no redirect needed, the flow goes back to re-check whether the enabler is now
            // authenticated.
            null -> mvpdAuthentication(mvpdProviderId, accessToken)
            is NavigateToUrlException -> {
                // Opens web sign-in for the selected provider's url; the activity later reports
                // through sendWebViewResult.
                context.startActivity(
                    MvpdWebSignInActivity.createIntent(
                        context,
                        exception.url,
                        true
                    )
                )
                // Suspends on resultFlow until the sign-in result arrives, then continues the
                // authentication.
                getAuthenticationToken(accessToken, mvpdProviderId)
            }
            else -> Result.failure(exception)
        }
    }

}
