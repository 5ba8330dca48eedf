package com.dravetec.auth.core.storage.model

import kotlinx.serialization.Serializable

/**
 * A stored session. accountId is the storage schema's account slot; amcAccountId is the user's
 * own account id. Each user type fills only its own fields.
 */
@Serializable
data class StoredAuth(
    val accountId: Int,
    override val userType: String,
    val storedProfile: StoredProfile,
    val displayName: String? = null,
    val profileId: Int? = null,
    val weblink: String? = null,
    val mvpd: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val mvpdProviderName: String? = null,
    val isActive: Boolean? = null,
    val verified: Boolean? = null,
    val userUpstreamId: String? = null,
    val amcAccountId: String? = null,
    val mvpdLogo60pxUrl: String? = null,
    val channel: String? = null,
    val emailCapture: Boolean? = null,
    val metadata: Map<String, String>? = null,
    val country: String? = null,
    val email: String? = null,
) : SavedUser() {

    /**
     * The token fields of AmcnToken.
     */
    @Serializable
    data class StoredProfile(
        val token: String,
        val type: String,
        val refreshToken: String,
        val expireIn: Long,
        val refreshExpireIn: Long,
        val userCacheHash: String,
        val cacheHash: String,
        val entitlements: List<String>,
        val featureFlags: String,
    )
}
