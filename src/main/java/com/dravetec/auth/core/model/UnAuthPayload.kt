/*
 * Holds a serializable auth payload, mapping the JSON keys exp, auth_type and feature_flags onto
 * renamed fields; feature_flags may be omitted.
 */
package com.dravetec.auth.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnAuthPayload(
    val entitlements: String,
    @SerialName("exp")
    val expiredIn: Long,
    @SerialName("auth_type")
    val authType: String,
    @SerialName("feature_flags")
    val featureFlags: String = ""
) : AuthResponse
