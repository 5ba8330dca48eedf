/*
 * Profile whose provider type is always AMCN; only its email is mutable, and it may be null.
 */
package com.dravetec.core.provider.auth.model

data class AmcPlusNativeUser(
    override val authState: AmcnToken,
    override val displayName: String,
    val profileId: Int,
    val country: String,
    var email: String?,
) : M15Profile {
    override val providerType: AuthProviderType
        get() = AuthProviderType.AMCN

    companion object
}
