package com.dravetec.casting.model

/** The "meta" block of the casting request: device, network and (when signed in) the auth. */
data class CastingMetadata(
    val isLive: Boolean,
    val auth: CastingAuthData?,
    val deviceId: String?,
    val networkCode: String?,
    val tenant: String?,
    val platform: String?,
)

data class CastingAuthData(
    val resourceId: String,
    val mvpd: String?,
    val selectedProvider: SelectedProvider,
)

/** Analytics the receiver reports with the cast item, as the sender app knows them. */
data class AnalyticsData(
    val appIdentity: String?,
    val contentProvider: String?,
    val isLive: Boolean,
    val networkCode: String?,
    val contentName: String?,
    val season: String?,
    val episode: String?,
    val show: String?,
    val contentId: Int?,
    val parentTitle: String?,
    val videoId: String,
    val appVersion: String?,
    val appPackageName: String?,
    val sourcePageName: String?,
    val adobeAuthStatus: String,
    val wasRecentSearch: Boolean,
    val contentStartReason: String?,
    val platform: String?,
    val sessionId: String?,
    val userId: String?,
    val videoIdParentApp: Int?,
    val contentIdParentApp: String?,
    val sessionIdParentApp: String?,
    val contentNameParentApp: String?,
    val uVideoId: String,
    val uCmsId: String,
    val uProgramCode: String,
    val uAdobeId: String,
    val idfv: String?,
    val uDeviceId: String?,
    val model: String?,
)
