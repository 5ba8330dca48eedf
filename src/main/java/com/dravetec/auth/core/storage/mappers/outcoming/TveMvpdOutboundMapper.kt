/*
 * Rebuilds a TveMvpd user from a StoredAuth, restoring amcAccountId as accountId and verified as
 * isVerified.
 */
package com.dravetec.auth.core.storage.mappers.outcoming

import com.dravetec.auth.core.storage.model.StoredAuth
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.TveMvpdUser

internal class TveMvpdOutboundMapper: Converter<StoredAuth, TveMvpdUser> {
    override fun StoredAuth.convertItem(): TveMvpdUser {
        // mvpd, the provider name, the logo URL, amcAccountId and isActive must be present, or
        // requireNotNull throws IllegalArgumentException. A null verified becomes false and a null
        // metadata becomes an empty map. The name, weblink and upstream id fields pass through
        // even when null.
        return TveMvpdUser(
            authState = ProfileOutboundMapper().convert(this.storedProfile),
            mvpd = requireNotNull(this.mvpd),
            mvpdProviderName = requireNotNull(this.mvpdProviderName),
            mvpdLogo60pxUrl = requireNotNull(this.mvpdLogo60pxUrl),
            accountId = requireNotNull(this.amcAccountId),
            isActive = requireNotNull(this.isActive),
            isVerified = this.verified ?: false,
            weblink = this.weblink,
            metadata = this.metadata ?: emptyMap(),
            userUpstreamId = this.userUpstreamId,
            lastName = this.lastName,
            firstName = this.firstName,
        )
    }

}
