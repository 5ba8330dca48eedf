/*
 * Maps a TveMvpd user to a StoredAuth with the "TveMvpd" type name. Unlike the AmcPlusMvpd path,
 * it sets no display name, profile id, channel or email-capture flag.
 */
package com.dravetec.auth.core.storage.mappers.incoming

import com.dravetec.auth.core.storage.model.SavedUser
import com.dravetec.auth.core.storage.model.StoredAuth
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.TveMvpdUser

internal class TveMvpdInboundMapper(val accountId: Int): Converter<TveMvpdUser, SavedUser> {
    override fun TveMvpdUser.convertItem(): SavedUser {
        // accountId takes the mapper's constructor value, reached through this@, because the
        // receiver's own accountId is stored as amcAccountId.
        return StoredAuth(
            accountId = this@TveMvpdInboundMapper.accountId,
            userType = "TveMvpd",
            storedProfile = ProfileInboundMapper().convert(this.authState),
            weblink = this.weblink,
            mvpd = this.mvpd,
            firstName = this.firstName,
            mvpdProviderName = this.mvpdProviderName,
            isActive = this.isActive,
            verified = this.isVerified,
            userUpstreamId = this.userUpstreamId,
            amcAccountId = this.accountId,
            lastName = this.lastName,
            mvpdLogo60pxUrl = this.mvpdLogo60pxUrl,
            metadata = this.metadata
        )

    }
}
