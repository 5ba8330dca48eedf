package com.dravetec.core.provider.auth.model

/**
 * Equality and hashing rest on the token alone, so two sessions with equal tokens are
 * interchangeable.
 */
class UnAuthUser(
    override val token: AmcnToken,
) : M15Session {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnAuthUser) return false

        if (token != other.token) return false

        return true
    }

    override fun hashCode(): Int {
        return token.hashCode()
    }

    override fun toString(): String {
        return "UnAuthUser(token=$token)"
    }

    companion object
}
