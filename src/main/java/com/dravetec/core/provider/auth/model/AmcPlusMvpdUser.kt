package com.dravetec.core.provider.auth.model

/**
 * Serves as both M15Account and M15Profile. Its provider type is always MVPD, whatever the mvpd
 * fields hold.
 */
class AmcPlusMvpdUser(
    override val token: AmcnToken,
    override val adobeId: String,
    val mvpd: String,
    override val mvpdProviderId: String,
    val mvpdProviderName: String,
    override val hbaStatus: Boolean,
    override val isConcurrencyMonitoringEnabled: Boolean,
    val userUpstreamId: String?,
    val chanel: String,
    val emailCapture: Boolean,
    override val metadata: Map<String, String>,
    override val amcAccountId: String,
    val profileId: Int,
    override val mvpdLogo120pxUrl: String?,
    val mvpdLogo60pxUrl: String?,
    override val weblink: String?,
) : M15Account, M15Profile {
    /**
     * This is a getter, not a constructor field, so equals, hashCode and toString leave it out.
     */
    override val providerType: AuthProviderType
        get() = AuthProviderType.MVPD

    /**
     * Compares all sixteen constructor fields. hashCode must use the same set, so a new field has
     * to be added to equals, hashCode and toString together.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmcPlusMvpdUser) return false

        if (token != other.token) return false
        if (adobeId != other.adobeId) return false
        if (mvpd != other.mvpd) return false
        if (mvpdProviderId != other.mvpdProviderId) return false
        if (mvpdProviderName != other.mvpdProviderName) return false
        if (hbaStatus != other.hbaStatus) return false
        if (isConcurrencyMonitoringEnabled != other.isConcurrencyMonitoringEnabled) return false
        if (userUpstreamId != other.userUpstreamId) return false
        if (chanel != other.chanel) return false
        if (emailCapture != other.emailCapture) return false
        if (metadata != other.metadata) return false
        if (amcAccountId != other.amcAccountId) return false
        if (profileId != other.profileId) return false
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
        // Booleans hash as 1 or 0 and null values as 0. An all-null, all-false instance still
        // mixes in every slot, so the field order changes the result.
        result = 31 * result + (if (hbaStatus) 1 else 0)
        result = 31 * result + (if (isConcurrencyMonitoringEnabled) 1 else 0)
        result = 31 * result + (userUpstreamId?.hashCode() ?: 0)
        result = 31 * result + chanel.hashCode()
        result = 31 * result + (if (emailCapture) 1 else 0)
        result = 31 * result + metadata.hashCode()
        result = 31 * result + amcAccountId.hashCode()
        // An Int adds its own value directly, with no hashCode() call.
        result = 31 * result + profileId
        result = 31 * result + (mvpdLogo120pxUrl?.hashCode() ?: 0)
        result = 31 * result + (mvpdLogo60pxUrl?.hashCode() ?: 0)
        result = 31 * result + (weblink?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AmcPlusMvpdUser(token=$token, adobeId=$adobeId, mvpd=$mvpd, mvpdProviderId=$mvpdProviderId, mvpdProviderName=$mvpdProviderName, hbaStatus=$hbaStatus, isConcurrencyMonitoringEnabled=$isConcurrencyMonitoringEnabled, userUpstreamId=$userUpstreamId, chanel=$chanel, emailCapture=$emailCapture, metadata=$metadata, amcAccountId=$amcAccountId, profileId=$profileId, mvpdLogo120pxUrl=$mvpdLogo120pxUrl, mvpdLogo60pxUrl=$mvpdLogo60pxUrl, weblink=$weblink)"
    }

    companion object
}
