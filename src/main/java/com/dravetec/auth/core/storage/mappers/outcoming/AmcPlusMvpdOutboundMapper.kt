/*
 * Rebuilds an AmcPlusMvpd user from a StoredAuth, reversing AmcPlusMvpdInboundMapper. Stored
 * verified and emailCapture go back to isVerified and isEmailCapture, and amcAccountId becomes the
 * user's accountId.
 */
package com.dravetec.auth.core.storage.mappers.outcoming

import com.dravetec.auth.core.storage.model.StoredAuth
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.AmcPlusMvpdUser

internal class AmcPlusMvpdOutboundMapper: Converter<StoredAuth, AmcPlusMvpdUser> {
    override fun StoredAuth.convertItem(): AmcPlusMvpdUser {
        // Each requireNotNull throws IllegalArgumentException when its stored field is null, so a
        // record missing any of those fields fails here. When verified is null it becomes false,
        // and a null metadata becomes an empty map.
        return AmcPlusMvpdUser(
            authState = ProfileOutboundMapper().convert(this.storedProfile),
            mvpd = requireNotNull(this.mvpd),
            mvpdProviderName = requireNotNull(this.mvpdProviderName),
            displayName = requireNotNull(this.displayName),
            lastName = this.lastName,
            isEmailCapture = requireNotNull(this.emailCapture),
            isVerified = this.verified ?: false,
            mvpdLogo60pxUrl = requireNotNull(this.mvpdLogo60pxUrl),
            firstName = this.firstName,
            isActive = requireNotNull(this.isActive),
            metadata = this.metadata ?: emptyMap(),
            weblink = this.weblink,
            profileId = requireNotNull(this.profileId),
            channel = requireNotNull(this.channel),
            userUpstreamId = this.userUpstreamId,
            accountId = requireNotNull(this.amcAccountId),
        )
    }
}
