/*
 * Sealed base for auth parameters, each fixing its provider type.
 */
package com.dravetec.core.provider.auth.model

sealed class AuthParams(
    val provider: AuthProviderType,
)
