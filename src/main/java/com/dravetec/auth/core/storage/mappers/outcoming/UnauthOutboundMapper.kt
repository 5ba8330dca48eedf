/*
 * Rebuilds an unauthenticated user from the stored token data alone and reads no other StoredAuth
 * field.
 */
package com.dravetec.auth.core.storage.mappers.outcoming

import com.dravetec.auth.core.storage.model.StoredAuth
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.UnAuthUser

internal class UnauthOutboundMapper: Converter<StoredAuth, UnAuthUser> {
    override fun StoredAuth.convertItem(): UnAuthUser {
        return UnAuthUser(
            authState = ProfileOutboundMapper().convert(this.storedProfile)
        )
    }

}
