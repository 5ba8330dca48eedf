/*
 * Session that carries nothing but its AmcnToken auth state.
 */
package com.dravetec.core.provider.auth.model

data class UnAuthUser(
    override val authState: AmcnToken,
) : M15Session {
    companion object
}
