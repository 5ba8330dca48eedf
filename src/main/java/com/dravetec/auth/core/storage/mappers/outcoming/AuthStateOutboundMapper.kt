/*
 * Restores the provider M15Model from a SavedUser. It reads userType as an AuthType name and hands
 * the record to the matching outbound mapper.
 */
package com.dravetec.auth.core.storage.mappers.outcoming

import com.dravetec.auth.core.storage.model.AuthType
import com.dravetec.auth.core.storage.model.SavedUser
import com.dravetec.auth.core.storage.model.StoredAuth
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.EmptyM15Model
import com.dravetec.core.provider.auth.model.M15Model

internal class AuthStateOutboundMapper: Converter<SavedUser, M15Model> {
    override fun SavedUser.convertItem(): M15Model {
        // userType holds the name of an AuthType constant
        return when(AuthType.valueOf(this.userType)) {
            // AuthType.valueOf throws IllegalArgumentException for a name that matches no
            // constant. The Empty case reads no stored fields, so the record is not cast.
            AuthType.Empty -> EmptyM15Model
            // Every case other than Empty casts the record to StoredAuth. A SavedUser of another
            // class with one of these type names throws ClassCastException.
            AuthType.Unauth -> UnauthOutboundMapper().convert(this as StoredAuth)
            AuthType.AmcPlusNative -> AmcPlusNativeOutboundMapper().convert(this as StoredAuth)
            AuthType.AmcPlusMvpd -> AmcPlusMvpdOutboundMapper().convert(this as StoredAuth)
            AuthType.TveMvpd -> TveMvpdOutboundMapper().convert(this as StoredAuth)
        }

    }

}
