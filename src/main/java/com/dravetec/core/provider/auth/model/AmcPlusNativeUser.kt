package com.dravetec.core.provider.auth.model

/**
 * Its provider type is always AMCN. It holds only profile data and no MVPD or Adobe fields.
 */
class AmcPlusNativeUser(
    override val token: AmcnToken,
    override val amcAccountId: String,
    val profileId: Int,
    val country: String,
    var email: String?,
) : M15Profile {
    override val providerType: AuthProviderType
        get() = AuthProviderType.AMCN

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmcPlusNativeUser) return false

        if (token != other.token) return false
        if (amcAccountId != other.amcAccountId) return false
        if (profileId != other.profileId) return false
        if (country != other.country) return false
        // email is mutable and part of equality. Changing it on an instance used as a hash key
        // leaves that entry under the old hash, where it can no longer be found.
        if (email != other.email) return false

        return true
    }

    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + amcAccountId.hashCode()
        result = 31 * result + profileId
        result = 31 * result + country.hashCode()
        result = 31 * result + (email?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AmcPlusNativeUser(token=$token, amcAccountId=$amcAccountId, profileId=$profileId, country=$country, email=$email)"
    }

    companion object
}
