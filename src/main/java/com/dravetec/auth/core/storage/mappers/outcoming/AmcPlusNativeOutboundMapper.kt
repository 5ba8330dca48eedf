/*
 * Rebuilds an AmcPlusNative user from a StoredAuth and converts the stored profile back into token
 * data.
 */
package com.dravetec.auth.core.storage.mappers.outcoming

import com.dravetec.auth.core.storage.model.StoredAuth
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.AmcPlusNativeUser

internal class AmcPlusNativeOutboundMapper: Converter<StoredAuth, AmcPlusNativeUser> {
    override fun StoredAuth.convertItem(): AmcPlusNativeUser {
        // A null displayName, profileId or country throws IllegalArgumentException, while email
        // may stay null.
        return AmcPlusNativeUser(
            authState = ProfileOutboundMapper().convert(this.storedProfile),
            displayName = requireNotNull(this.displayName),
            profileId = requireNotNull(this.profileId),
            country = requireNotNull(this.country),
            email = this.email
        )
    }

}
