/*
 * Serializable auth payload used as an AuthResponse, with snake_case JSON keys mapped to
 * properties.
 */
package com.dravetec.auth.mvpd.core.networkapi

import com.dravetec.auth.core.model.AuthResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only feature_flags may be absent, in which case it defaults to an empty string.
 */
@Serializable
data class TveMvpdAuthPayload(
    @SerialName("entitlements") val entitlements: String,
    @SerialName("exp") val expiredIn: Long,
    @SerialName("auth_type") val authType: String,
    @SerialName("feature_flags") val featureFlags: String = "",
    @SerialName("mvpd") val mvpd: String,
) : AuthResponse
