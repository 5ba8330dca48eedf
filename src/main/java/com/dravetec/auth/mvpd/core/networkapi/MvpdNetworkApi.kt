/*
 * Wraps three authenticated HTTP calls: exchanging a token for an MVPD access token, looking up a
 * provider by id, and logging out. Each call builds its request inside a Requester block, fetches
 * the body as a string and decodes it with the requester's JSON instance into a typed
 * NetworkResult. The token and logout calls use a configuration-based request director and add
 * headers from two token converters. The provider lookup uses a director built from the injected
 * configuration storage. Decode exceptions become error results that keep the response's status
 * code and headers, and every call returns a Kotlin Result.
 */
package com.dravetec.auth.mvpd.core.networkapi

import com.dravetec.auth.core.mapper.AccessTokenHeaderMapper
import com.dravetec.auth.core.mapper.IdTokenHeaderMapper
import com.dravetec.auth.core.networkapi.NetworkApiConfigurationRequestDirector
import com.dravetec.auth.core.networkapi.TokenResponse
import com.dravetec.auth.mvpd.core.extension.userId
import com.dravetec.compose_base.configuration.AuthConfiguration
import com.dravetec.compose_base.network.data.Requester
import com.dravetec.compose_base.network.data.api.RequestException
import com.dravetec.compose_base.network.data.models.NetworkResult
import com.dravetec.compose_base.network.data.models.RequestBody
import com.dravetec.compose_base.network.data.models.StringKeys
import com.dravetec.compose_base.network.data.models.toKotlinResult
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.compose_base.shared.data.storage.Storage
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.utils.Logger
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString

class MvpdNetworkApi(
    private val configurationStorage: Storage<AuthConfiguration>
) {

    private val tag = MvpdNetworkApi::class.java.simpleName

    /**
     * Bound to the injected configuration storage and used only by getProvider.
     */
    private val networkClient: MvpdRequestDirector = MvpdRequestDirector.create(configurationStorage)
    /**
     * Shared by getAuthAccessToken and logout, which pick the endpoint through the "mvpd-auth" and
     * "logout" names with an empty string key.
     */
    private val authApi = NetworkApiConfigurationRequestDirector.create()

    /**
     * Logout sends headers derived through the access-token mapper, while the token exchange uses
     * the id-token mapper below.
     */
    private val logoutMapper: Converter<AmcnToken, Map<String, String>> = AccessTokenHeaderMapper()
    private val tokenMapper: Converter<AmcnToken, Map<String, String>> = IdTokenHeaderMapper()
    /**
     * The auth type is fixed to "mvpd-auth" here, unlike logout, which derives it from the token.
     * Headers are added in order: mapped id-token headers, the fixed X-AMCN headers, then every
     * caller header last.
     */
    suspend fun getAuthAccessToken(
        token: AmcnToken,
        adobeToken: Map<String, String>,
        mvpd: String,
        headers: Map<String, String>
    ): Result<TokenResponse> {
        val requester = Requester {
            authApi.makeRequestFromConfiguration(StringKeys.emptyKey(), "mvpd-auth").apply {
                withHeaders(tokenMapper.convert(token))
                // The Adobe user id is read from the supplied map through the userId extension.
                withHeader(key = "X-AMCN-ADOBE-ID", value = adobeToken.userId)
                withHeader(key = "X-AMCN-MVPD", value = mvpd)
                withHeader(key = "X-AMCN-AUTH-TYPE", value = "mvpd-auth")
                withHeader(key = "X-AMCN-ACCESS-TOKEN", value = token.token)
                headers.forEach {
                    withHeader(key = it.key, value = it.value)
                }
            }.build()
        }
        // Decode the raw body; a parse failure becomes an error result
        val response: NetworkResult<TokenResponse> = when (val result = requester.doRequestString()) {
            is NetworkResult.ErrorResult -> result
            is NetworkResult.SuccessResult -> try {
                // Code and headers from the successful response are carried over so callers of the
                // typed result still see them.
                NetworkResult.SuccessResult(
                    requester.json.decodeFromString<TokenResponse>(result.data),
                    result.code,
                    result.headers
                )
            } catch (e: Exception) {
                // A malformed or mismatched body becomes an error that wraps the decode exception,
                // even though the HTTP call itself succeeded.
                NetworkResult.ErrorResult(RequestException(e), result.code, result.headers)
            }
        }
        return response.toKotlinResult()
    }

    /**
     * A token with more than one auth entitlement logs out with "all". For example, 2 entitlements
     * gives "all", while 1 or 0 gives "mvpd-auth".
     */
    private fun AmcnToken.resolveAuthType(): String {
        return when {
            this.countAuthEntitlements() > 1 -> "all"
            else -> "mvpd-auth"
        }
    }

    suspend fun getProvider(id: String): Result<MvpdResponse> {
        val requester = Requester {
            // Suspends until the storage holds a non-null configuration, then lowercases its
            // network name. For example, network "XYZ" and id "42" give the query
            // "?device=android&network=xyz&id=42".
            val network = configurationStorage.state.filterNotNull().first().network.lowercase()
            networkClient.makeRequestConfig(
                RequestBody.EmptyBody,
                "?device=android&network=$network&id=$id"
            )
        }
        // Decode the raw body; a parse failure becomes an error result
        val response: NetworkResult<MvpdResponse> = when (val result = requester.doRequestString()) {
            is NetworkResult.ErrorResult -> result
            is NetworkResult.SuccessResult -> try {
                NetworkResult.SuccessResult(
                    requester.json.decodeFromString<MvpdResponse>(result.data),
                    result.code,
                    result.headers
                )
            } catch (e: Exception) {
                NetworkResult.ErrorResult(RequestException(e), result.code, result.headers)
            }
        }
        // Failures are logged with the requested id and then still returned to the caller
        // unchanged.
        return response
            .toKotlinResult()
            .onFailure {
                Logger.logErrorWithThrowable(
                    tag, ":: getProvider : $id ", it
                )
            }
    }

    suspend fun logout(
        amcnToken: AmcnToken,
        headers: Map<String, String>
    ): Result<TokenResponse> {
        val requester = Requester {
            authApi.makeRequestFromConfiguration(StringKeys.emptyKey(), "logout").apply {
                withHeaders(logoutMapper.convert(amcnToken))
                withHeaders(headers)
                // Added after the mapped and caller headers, with its value depending on the
                // token's entitlement count through resolveAuthType.
                withHeader(key = "X-AMCN-AUTH-TYPE", value = amcnToken.resolveAuthType())
            }.build()
        }
        // Decode the raw body; a parse failure becomes an error result
        val response: NetworkResult<TokenResponse> = when (val result = requester.doRequestString()) {
            is NetworkResult.ErrorResult -> result
            is NetworkResult.SuccessResult -> try {
                NetworkResult.SuccessResult(
                    requester.json.decodeFromString<TokenResponse>(result.data),
                    result.code,
                    result.headers
                )
            } catch (e: Exception) {
                NetworkResult.ErrorResult(RequestException(e), result.code, result.headers)
            }
        }
        return response.toKotlinResult()
    }

    companion object {
    }
}
