/*
 * Decodes the refresh JWT payload: exp in seconds, a comma-separated entitlements string, and
 * auth_type.
 */
package com.dravetec.auth.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshAuthType(
    @SerialName("exp")
    val expiredIn: Long,
    val entitlements: String,
    @SerialName("auth_type")
    val authType: String
): AuthResponse
