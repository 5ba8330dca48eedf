package com.dravetec.auth.core.networkapi

import kotlinx.serialization.Serializable

/**
 * Answer of the token endpoints (unauth, refresh, mvpd-auth, logout).
 */
@Serializable
data class TokenResponse(
    val success: Boolean,
    val status: Int,
    val data: NetworkTokenResponse,
)

@Serializable
data class NetworkTokenResponse(
    val accessToken: String,
    val tokenType: String,
    val refreshToken: String,
    val cacheHash: String,
    val userCacheHash: String,
)
