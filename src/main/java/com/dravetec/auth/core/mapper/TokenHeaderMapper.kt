/*
 * Maps an AmcnToken to an Authorization header and two cache-hash headers, with each subclass
 * choosing which token string goes into Authorization.
 */
package com.dravetec.auth.core.mapper

import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.AmcnToken

internal abstract class TokenHeaderMapper : Converter<AmcnToken, Map<String, String>> {
    /**
     * A type of "bearer" yields "Bearer " followed by the extracted token.
     */
    override fun AmcnToken.convertItem(): Map<String, String> = mapOf(
        AUTHORIZATION to "${type.replaceFirstChar { it.uppercase() }} ${extractToken(this)}",
        "X-AMCN-CACHE-HASH" to cacheHash,
        "X-AMCN-USER-CACHE-HASH" to userCacheHash
    )

    abstract fun extractToken(token: AmcnToken): String

    companion object {
        private const val AUTHORIZATION = "Authorization"
    }
}
