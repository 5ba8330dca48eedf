/*
 * Turns a provider-side AmcPlusMvpd user into a StoredAuth record for storage. The record carries
 * the "AmcPlusMvpd" type name and the mapper's own account id, and the token data is converted by
 * ProfileInboundMapper.
 */
package com.dravetec.auth.core.storage.mappers.incoming

import com.dravetec.auth.core.storage.model.SavedUser
import com.dravetec.auth.core.storage.model.StoredAuth
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.AmcPlusMvpdUser

internal class AmcPlusMvpdInboundMapper(val accountId: Int): Converter<AmcPlusMvpdUser, SavedUser> {
    override fun AmcPlusMvpdUser.convertItem(): SavedUser {
        // The qualified this@ reference is needed because the receiver also has an accountId. The
        // receiver's value is stored as amcAccountId, and accountId takes the constructor value.
        // isVerified and isEmailCapture are stored as verified and emailCapture.
        return StoredAuth(
            accountId = this@AmcPlusMvpdInboundMapper.accountId,
            userType = "AmcPlusMvpd",
            storedProfile = ProfileInboundMapper().convert(this.authState),
            displayName = this.displayName,
            profileId = this.profileId,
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
            channel = this.channel,
            emailCapture = this.isEmailCapture,
            metadata = this.metadata
        )
    }
}
