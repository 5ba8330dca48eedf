package com.dravetec.core.provider.auth.model

/**
 * Serves as both M15Account and M15Profile. Its provider type is always MVPD, whatever the mvpd
 * fields hold. The account id is the provider's user id, which is also the email the account
 * reports.
 */
data class AmcPlusMvpdUser(
    override val authState: AmcnToken,
    val mvpd: String,
    val mvpdProviderName: String,
    override val displayName: String,
    override val lastName: String?,
    val isEmailCapture: Boolean,
    override val isVerified: Boolean,
    val mvpdLogo60pxUrl: String,
    override val firstName: String?,
    override val isActive: Boolean,
    override val metadata: Map<String, String>,
    val weblink: String?,
    val profileId: Int,
    val channel: String,
    val userUpstreamId: String?,
    override val accountId: String,
) : M15Account, M15Profile {
    override val providerType: AuthProviderType
        get() = AuthProviderType.MVPD

    override val email: String
        get() = accountId

    companion object
}
