/*
 * Builds auth headers whose Authorization value carries the token's token field.
 */
package com.dravetec.auth.core.mapper

import com.dravetec.core.provider.auth.model.AmcnToken

internal class IdTokenHeaderMapper : TokenHeaderMapper() {
    override fun extractToken(token: AmcnToken): String = token.token
}
