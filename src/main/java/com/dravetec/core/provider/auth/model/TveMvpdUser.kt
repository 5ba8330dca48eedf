package com.dravetec.core.provider.auth.model

/**
 * Unlike AmcPlusMvpdUser, this has no profileId and implements only M15Account. The account id is
 * the provider's (Adobe) user id, which is also the email the account reports.
 */
data class TveMvpdUser(
    override val authState: AmcnToken,
    val mvpd: String,
    val mvpdProviderName: String,
    val mvpdLogo60pxUrl: String?,
    override val accountId: String,
    override val isActive: Boolean,
    override val isVerified: Boolean = false,
    val weblink: String? = null,
    override val metadata: Map<String, String> = emptyMap(),
    val userUpstreamId: String? = null,
    override val lastName: String? = null,
    override val firstName: String? = null,
) : M15Account {
    override val providerType: AuthProviderType
        get() = AuthProviderType.MVPD

    override val email: String
        get() = accountId

    companion object
}
