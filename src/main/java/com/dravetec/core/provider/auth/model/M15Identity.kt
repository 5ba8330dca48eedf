/*
 * An M15Session, so it has authState, that also names its AuthProviderType.
 */
package com.dravetec.core.provider.auth.model

sealed interface M15Identity : M15Session {
    val providerType: AuthProviderType
}
