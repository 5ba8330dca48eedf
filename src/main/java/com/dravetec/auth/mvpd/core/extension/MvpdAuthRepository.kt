/*
 * Singleton gateway that turns raw MVPD sign-in data into a TveMvpdUser through MvpdUserMapper,
 * and builds request headers from that user through UserHeadersMapper. It also returns a copy of
 * the user that carries a new token. getMetadata and persistCredentials accept any M15Identity but
 * work only on TveMvpdUser; any other type comes back as a failed Result wrapping
 * InvalidUserTypeException. Both mappers are created once and shared by every call.
 */
package com.dravetec.auth.mvpd.core.extension

import com.dravetec.auth.mvpd.core.mapper.MvpdRawData
import com.dravetec.auth.mvpd.core.mapper.MvpdUserMapper
import com.dravetec.auth.mvpd.core.mapper.UserHeadersMapper
import com.dravetec.compose_base.shared.base.Converter2
import com.dravetec.core.exceptions.InvalidUserTypeException
import com.dravetec.core.extensions.asFailure
import com.dravetec.core.extensions.asSuccess
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.TveMvpdUser

object MvpdAuthRepository : MvpdAuthGateway {
    private val userConverter:Converter2<MvpdRawData,TveMvpdUser> = MvpdUserMapper()
    private val headersConverter:Converter2<TveMvpdUser,Map<String, String>> = UserHeadersMapper()
    override fun mapToIdentity(src: MvpdRawData): M15Identity {
        return userConverter.convert(src)
    }

    override fun getAuthMetadata(channel: String): Map<String, String> {
        return emptyMap()
    }

    override fun getMetadata(user: M15Identity): Result<Map<String, String>> {
        return if (user is TveMvpdUser){
            headersConverter.convert(user).asSuccess()
        }else{
            InvalidUserTypeException(TveMvpdUser::class,user).asFailure()
        }
    }

    override fun persistCredentials(
        user: M15Identity,
        newToken: AmcnToken
    ): Result<M15Identity> {
        return if (user is TveMvpdUser) {
            // The copy is a new instance and the passed user keeps its old token, so callers must
            // use the returned user to see the new token.
            user.copy(authState = newToken).asSuccess()
        }else{
            InvalidUserTypeException(TveMvpdUser::class,user).asFailure()
        }

    }


}
