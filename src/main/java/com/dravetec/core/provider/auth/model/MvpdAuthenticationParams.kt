/*
 * MVPD auth parameters keyed by one provider id. Equality, hashing and the string form use only
 * that id, so instances with the same id behave as equal keys.
 */
package com.dravetec.core.provider.auth.model

class MvpdAuthenticationParams(
    val mvpdProviderId: String,
) : MvpdAuthParamsBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MvpdAuthenticationParams) return false

        if (mvpdProviderId != other.mvpdProviderId) return false

        return true
    }

    override fun hashCode(): Int {
        return mvpdProviderId.hashCode()
    }

    override fun toString(): String {
        return "MvpdAuthenticationParams(mvpdProviderId=$mvpdProviderId)"
    }
}
