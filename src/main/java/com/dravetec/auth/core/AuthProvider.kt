/*
 * Contract each sign-in provider implements: exchange an access token for an identity, store
 * credentials, and request, revoke and validate tokens, each returning a Result. IMvpdAuthProvider
 * adds a way to pass in the web sign-in page's outcome. IAmcPlusSpecificAuthProvider adds no
 * members and only marks a provider kind.
 */
package com.dravetec.auth.core

import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.AuthParams
import com.dravetec.core.provider.auth.model.AuthProviderType
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.UnAuthUser

interface AuthProvider {
    suspend fun exchangeToken(authParams: AuthParams, accessToken: AmcnToken): Result<M15Identity>

    val type: AuthProviderType

    fun persistCredentials(user: M15Identity, newToken: AmcnToken): Result<M15Identity>

    suspend fun requestToken(session: M15Session): Result<M15Session>

    fun revokeToken(user: M15Identity): Result<Map<String, String>>

    suspend fun validateToken(existingAuth: M15Identity): Result<UnAuthUser>
}

/**
 * Provider that signs in through a TV provider's web page; the page reports back here.
 */
interface IMvpdAuthProvider : AuthProvider {
    fun sendWebViewResult(result: Result<Unit>)
}

interface IAmcPlusSpecificAuthProvider : AuthProvider
