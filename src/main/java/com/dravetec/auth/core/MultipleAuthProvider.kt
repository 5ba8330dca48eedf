/*
 * Sends each auth operation to the registered provider whose type matches the provider type of the
 * session, user or params. Providers are indexed once by their type when the object is built, and
 * every call then looks up that map. When no provider matches, the call returns a failure naming
 * the method and echoing the argument instead of throwing. An unauthenticated session skips the
 * lookup in requestToken and succeeds unchanged.
 */
package com.dravetec.auth.core

import com.dravetec.auth.core.util.resultFailure
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.AuthParams
import com.dravetec.core.provider.auth.model.AuthProviderType
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.UnAuthUser

class MultipleAuthProvider(providers: Set<AuthProvider>) : AuthProvider {

    override val type = AuthProviderType.MULTI
    /**
     * associateBy keeps the last provider for a repeated type, so if two providers share a type
     * only one receives calls.
     */
    private val providersByType = providers.associateBy(AuthProvider::type)

    // Failure returned when no provider is registered for the requested type
    private fun <T> invalidType(method: String, params: Any): Result<T> = Result.resultFailure(
        "Invalid auth provider type. Method:[$method], params: $params ",
    )

    /**
     * For example, an M15Identity whose providerType has no entry in the map gets the
     * "requestToken" failure and no provider is called.
     */
    override suspend fun requestToken(
        session: M15Session,
    ): Result<M15Session> = when (session) {
        is UnAuthUser -> Result.success(session)
        is M15Identity -> providersByType[session.providerType]?.requestToken(session)
            ?: invalidType("requestToken", session)
    }

    /**
     * run only scopes the get call on the map. The elvis applies to the whole expression, so a
     * missing provider still ends in a failure result.
     */
    override fun persistCredentials(
        user: M15Identity,
        newToken: AmcnToken,
    ): Result<M15Identity> = providersByType.run {
        get(user.providerType)?.persistCredentials(user, newToken)
    }
        ?: invalidType("MultipleAuthProvider.updateUser", user)

    override suspend fun exchangeToken(
        authParams: AuthParams,
        accessToken: AmcnToken,
    ): Result<M15Identity> = providersByType[authParams.provider]?.exchangeToken(authParams, accessToken)
        ?: invalidType("MultipleAuthProvider.auth", authParams)

    override suspend fun validateToken(
        existingAuth: M15Identity,
    ): Result<UnAuthUser> = providersByType[existingAuth.providerType]?.validateToken(existingAuth)
        ?: invalidType("MultipleAuthProvider.logout", existingAuth)

    override fun revokeToken(
        user: M15Identity
    ): Result<Map<String, String>> = providersByType[user.providerType]?.revokeToken(user)
        ?: invalidType("MultipleAuthProvider.convertToHttpHeaders", user)
}
