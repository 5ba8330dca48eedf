/*
 * Stores an unauthenticated user as a StoredAuth that holds only the account id, the "Unauth" type
 * name and the converted token data.
 */
package com.dravetec.auth.core.storage.mappers.incoming

import com.dravetec.auth.core.storage.model.SavedUser
import com.dravetec.auth.core.storage.model.StoredAuth
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.UnAuthUser

internal class UnauthInboundMapper(val accountId: Int) : Converter<UnAuthUser, SavedUser> {
    override fun UnAuthUser.convertItem(): SavedUser {
        // No other user fields are kept, so the outbound side rebuilds UnAuthUser from the token
        // alone.
        return StoredAuth(
            accountId = this@UnauthInboundMapper.accountId,
            userType = "Unauth",
            storedProfile = ProfileInboundMapper().convert(this.authState)
        )
    }
}
