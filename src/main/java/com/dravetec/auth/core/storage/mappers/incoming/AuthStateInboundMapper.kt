/*
 * Picks the inbound mapper that matches the runtime type of an M15Model and returns its stored
 * form, passing the same account id to each mapper. An EmptyM15Model becomes an EmptyUser, and no
 * token data is converted for it.
 */
package com.dravetec.auth.core.storage.mappers.incoming

import com.dravetec.auth.core.storage.model.EmptyUser
import com.dravetec.auth.core.storage.model.SavedUser
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.AmcPlusMvpdUser
import com.dravetec.core.provider.auth.model.AmcPlusNativeUser
import com.dravetec.core.provider.auth.model.EmptyM15Model
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.provider.auth.model.TveMvpdUser
import com.dravetec.core.provider.auth.model.UnAuthUser

internal class AuthStateInboundMapper(val accountId: Int): Converter<M15Model, SavedUser> {
    override fun M15Model.convertItem(): SavedUser {
        // This when is an expression with no else branch, so it compiles only while every M15Model
        // subtype has a case. Adding a new subtype means adding its mapper here.
        return when(this) {
            is EmptyM15Model -> EmptyUser(this@AuthStateInboundMapper.accountId)
            is UnAuthUser -> UnauthInboundMapper(this@AuthStateInboundMapper.accountId).convert(this)
            is AmcPlusNativeUser -> AmcPlusNativeInboundMapper(this@AuthStateInboundMapper.accountId).convert(this)
            is AmcPlusMvpdUser -> AmcPlusMvpdInboundMapper(this@AuthStateInboundMapper.accountId).convert(this)
            is TveMvpdUser -> TveMvpdInboundMapper(this@AuthStateInboundMapper.accountId).convert(this)
        }
    }

}
