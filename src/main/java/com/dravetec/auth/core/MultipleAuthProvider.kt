package com.dravetec.auth.core

import com.dravetec.auth.core.util.resultFailure
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.AuthParams
import com.dravetec.core.provider.auth.model.AuthProviderType
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.UnAuthUser

/**
 * Routes each call to the provider registered for the user's or params' type. An unregistered type
 * gives a failed Result rather than throwing.
 */
class MultipleAuthProvider(providers: Set<AuthProvider>) : AuthProvider {

    override val type = AuthProviderType.MULTI
    /**
     * associateBy keeps the last provider for a duplicated type, so only one provider per
     * AuthProviderType is ever used.
     */
    private val providersByType = providers.associateBy(AuthProvider::type)

    // Failure returned when no provider is registered for the requested type
    private fun <T> invalidType(method: String, params: Any): Result<T> = Result.resultFailure(
        "Invalid auth provider type. Method:[$method], params: $params ",
    )

    /**
     * An UnAuthUser succeeds as-is without asking any provider, so it needs no registered
     * provider.
     */
    override suspend fun checkAuthentication(
        session: M15Session,
    ): Result<M15Session> = when (session) {
        is UnAuthUser -> Result.success(session)
        is M15Identity -> providersByType[session.providerType]?.checkAuthentication(session)
            ?: invalidType("checkAuthentication", session)
    }

    /**
     * get returns null for an unknown type, so run yields null and the elvis failure applies.
     */
    override fun updateUser(
        user: M15Identity,
        newToken: AmcnToken,
    ): Result<M15Identity> = providersByType.run {
        get(user.providerType)?.updateUser(user, newToken)
    }
        ?: invalidType("MultipleAuthProvider.updateUser", user)

    override suspend fun authentication(
        params: AuthParams,
        token: AmcnToken,
    ): Result<M15Identity> = providersByType[params.provider]?.authentication(params, token)
        ?: invalidType("MultipleAuthProvider.auth", params)

    override suspend fun logout(
        user: M15Identity,
    ): Result<UnAuthUser> = providersByType[user.providerType]?.logout(user)
        ?: invalidType("MultipleAuthProvider.logout", user)

    override fun convertToHttpHeaders(
        user: M15Identity
    ): Result<Map<String, String>> = providersByType[user.providerType]?.convertToHttpHeaders(user)
        ?: invalidType("MultipleAuthProvider.convertToHttpHeaders", user)
}
