/*
 * Holds an access token and a refresh token, with expiry times checked against the system clock in
 * milliseconds and a list of entitlement strings. At construction, the entitlements are split into
 * auth and subscription sets, which the query methods then read.
 */
package com.dravetec.core.provider.auth.model

import java.io.Serializable

class AmcnToken(
    val token: String,
    val type: String,
    val refreshToken: String,
    val expireIn: Long,
    val refreshExpireIn: Long,
    val cacheHash: String,
    val userCacheHash: String,
    val entitlements: List<String>,
    val featureFlags: String,
) : Serializable {
    /**
     * Both sets come from intersect, so duplicates collapse. For example, entitlements ["unauth",
     * "unauth", "ob-sub-amcplus"] give countAuthEntitlements() == 1 and subscriptionEntitlements
     * == {"ob-sub-amcplus"}.
     */
    private val authEntitlements = entitlements.intersect(authTypes)
    val subscriptionEntitlements = entitlements.intersect(subscriptionTypes)

    fun countAuthEntitlements() = authEntitlements.size

    fun hasAdTierSubscription() = subscriptionEntitlements.contains(AD_TIER_SUB)

    /**
     * The expiry fields are absolute timestamps, and the check is true within five minutes of
     * expiry and also after it. For example, refreshExpireIn = now + 240_000 gives 240_000 <
     * 300_000, which is true, and a past time gives a negative value, also true.
     */
    fun isRefreshExpiringSoon() = refreshExpireIn - System.currentTimeMillis() < SHORT_LIVED_TOKEN_THRESHOLD

    fun isExpiringSoon() = expireIn - System.currentTimeMillis() < SHORT_LIVED_TOKEN_THRESHOLD

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmcnToken) return false

        if (token != other.token) return false
        if (type != other.type) return false
        if (refreshToken != other.refreshToken) return false
        if (expireIn != other.expireIn) return false
        if (refreshExpireIn != other.refreshExpireIn) return false
        if (cacheHash != other.cacheHash) return false
        if (userCacheHash != other.userCacheHash) return false
        // The list comparison is order-sensitive, so the same entitlements in a different order
        // make the tokens unequal.
        if (entitlements != other.entitlements) return false
        if (featureFlags != other.featureFlags) return false

        return true
    }

    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + refreshToken.hashCode()
        result = 31 * result + expireIn.hashCode()
        result = 31 * result + refreshExpireIn.hashCode()
        result = 31 * result + cacheHash.hashCode()
        result = 31 * result + userCacheHash.hashCode()
        result = 31 * result + entitlements.hashCode()
        result = 31 * result + featureFlags.hashCode()
        return result
    }

    override fun toString(): String {
        return "AMCNToken(token=$token, type=$type, refreshToken=$refreshToken, expireIn=$expireIn, refreshExpireIn=$refreshExpireIn, cacheHash=$cacheHash, userCacheHash=$userCacheHash, entitlements=$entitlements, featureFlags=$featureFlags)"
    }

    companion object {
        // Five minutes, in milliseconds
        private const val SHORT_LIVED_TOKEN_THRESHOLD = 300_000

        private val authTypes =
            listOf(
                "unauth",
                "mvpd-auth",
                "amcn-auth",
            )

        /**
         * AD_TIER_SUB is declared below but is a const, so it is inlined here; as a plain val,
         * this list would hold null.
         */
        private val subscriptionTypes =
            listOf(
                "ob-sub-amcplus",
                AD_TIER_SUB,
            )

        private const val AD_TIER_SUB = "ob-sub-amcplus-adtier"
    }
}
