package com.dravetec.auth.mvpd.core.extension

import com.dravetec.auth.mvpd.core.mapper.MvpdRawData
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.M15Identity

/**
 * Maps the provider's data to an identity and supplies the headers sent for it.
 */
interface MvpdAuthGateway {
    fun mapToIdentity(src: MvpdRawData): M15Identity

    fun getAuthMetadata(channel: String): Map<String, String>

    fun getMetadata(user: M15Identity): Result<Map<String, String>>

    fun persistCredentials(user: M15Identity, newToken: AmcnToken): Result<M15Identity>
}
