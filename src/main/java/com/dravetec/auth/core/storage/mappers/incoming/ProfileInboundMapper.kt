/*
 * Copies the token, refresh token, both expiry values, cache hashes, entitlements and feature
 * flags one field at a time from an AmcnToken into the nested StoredProfile.
 */
package com.dravetec.auth.core.storage.mappers.incoming

import com.dravetec.auth.core.storage.model.StoredAuth
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.AmcnToken

internal class ProfileInboundMapper: Converter<AmcnToken, StoredAuth.StoredProfile> {
    override fun AmcnToken.convertItem(): StoredAuth.StoredProfile {
        // Each inbound user mapper creates a fresh instance of this mapper to convert authState.
        // ProfileOutboundMapper performs the reverse copy.
        return StoredAuth.StoredProfile(
            token = this.token,
            type = this.type,
            refreshToken = this.refreshToken,
            expireIn = this.expireIn,
            refreshExpireIn = this.refreshExpireIn,
            userCacheHash = this.userCacheHash,
            cacheHash = this.cacheHash,
            entitlements = this.entitlements,
            featureFlags = this.featureFlags,
        )
    }

}
