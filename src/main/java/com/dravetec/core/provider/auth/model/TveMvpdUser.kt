package com.dravetec.core.provider.auth.model

/**
 * Unlike AmcPlusMvpdUser, this has no amcAccountId or profileId and implements only M15Account.
 */
data class TveMvpdUser(
    override val token: AmcnToken,
    override val adobeId: String,
    val mvpd: String,
    override val mvpdProviderId: String,
    val mvpdProviderName: String,
    override val hbaStatus: Boolean,
    override val isConcurrencyMonitoringEnabled: Boolean,
    val userUpstreamId: String?,
    override val metadata: Map<String, String>,
    override val mvpdLogo120pxUrl: String?,
    val mvpdLogo60pxUrl: String?,
    override val weblink: String?,
) : M15Account {
    override val providerType: AuthProviderType
        get() = AuthProviderType.MVPD

    /**
     * These explicit overrides replace the ones a data class would generate. A new constructor
     * parameter is not compared here unless added by hand, though copy() and componentN() still
     * include it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TveMvpdUser) return false

        if (token != other.token) return false
        if (adobeId != other.adobeId) return false
        if (mvpd != other.mvpd) return false
        if (mvpdProviderId != other.mvpdProviderId) return false
        if (mvpdProviderName != other.mvpdProviderName) return false
        if (hbaStatus != other.hbaStatus) return false
        if (isConcurrencyMonitoringEnabled != other.isConcurrencyMonitoringEnabled) return false
        if (userUpstreamId != other.userUpstreamId) return false
        if (metadata != other.metadata) return false
        if (mvpdLogo120pxUrl != other.mvpdLogo120pxUrl) return false
        if (mvpdLogo60pxUrl != other.mvpdLogo60pxUrl) return false
        if (weblink != other.weblink) return false

        return true
    }

    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + adobeId.hashCode()
        result = 31 * result + mvpd.hashCode()
        result = 31 * result + mvpdProviderId.hashCode()
        result = 31 * result + mvpdProviderName.hashCode()
        result = 31 * result + (if (hbaStatus) 1 else 0)
        result = 31 * result + (if (isConcurrencyMonitoringEnabled) 1 else 0)
        result = 31 * result + (userUpstreamId?.hashCode() ?: 0)
        result = 31 * result + metadata.hashCode()
        result = 31 * result + (mvpdLogo120pxUrl?.hashCode() ?: 0)
        result = 31 * result + (mvpdLogo60pxUrl?.hashCode() ?: 0)
        result = 31 * result + (weblink?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TveMvpdUser(token=$token, adobeId=$adobeId, mvpd=$mvpd, mvpdProviderId=$mvpdProviderId, mvpdProviderName=$mvpdProviderName, hbaStatus=$hbaStatus, isConcurrencyMonitoringEnabled=$isConcurrencyMonitoringEnabled, userUpstreamId=$userUpstreamId, metadata=$metadata, mvpdLogo120pxUrl=$mvpdLogo120pxUrl, mvpdLogo60pxUrl=$mvpdLogo60pxUrl, weblink=$weblink)"
    }

    companion object
}
