/*
 * Copies a StoredProfile back into an AmcnToken one field at a time, reversing
 * ProfileInboundMapper field for field.
 */
package com.dravetec.auth.core.storage.mappers.outcoming

import com.dravetec.auth.core.storage.model.StoredAuth
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.AmcnToken

internal class ProfileOutboundMapper: Converter<StoredAuth.StoredProfile, AmcnToken> {
    override fun StoredAuth.StoredProfile.convertItem(): AmcnToken {
        // Each outbound user mapper calls this on storedProfile to rebuild authState.
        return AmcnToken(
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
