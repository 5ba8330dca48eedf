/*
 * Builds a StoredAuth from an AmcPlusNative user, keeping its display name, profile id, country
 * and email plus the converted token data.
 */
package com.dravetec.auth.core.storage.mappers.incoming

import com.dravetec.auth.core.storage.model.SavedUser
import com.dravetec.auth.core.storage.model.StoredAuth
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.AmcPlusNativeUser

internal class AmcPlusNativeInboundMapper(val accountId: Int) : Converter<AmcPlusNativeUser, SavedUser> {
    override fun AmcPlusNativeUser.convertItem(): SavedUser {
        // userType must stay equal to an AuthType constant name, because the outbound mapper reads
        // it back with AuthType.valueOf.
        return StoredAuth(
            accountId = this@AmcPlusNativeInboundMapper.accountId,
            userType = "AmcPlusNative",
            storedProfile = ProfileInboundMapper().convert(this.authState),
            displayName = this.displayName,
            profileId = this.profileId,
            country = this.country,
            email = this.email
        )

    }
}
