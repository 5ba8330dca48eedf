/*
 * Holds the remote app configuration as the server sends it: one config object that wraps many
 * optional settings, endpoint URLs, entry points and nested groups of keys, flags and constants.
 * Most fields are nullable with a null default, so readers must handle absent values. The
 * exceptions are configVersion, which defaults to 0, and endpoints and entryPoint, whose defaults
 * are empty objects whose own fields are null. The nested types are plain top-level data classes,
 * and some are shared across fields, such as EntryPointResponse for all seven entry points.
 */
package com.dravetec.data.remote.model.config

/**
 * The app config file as the server sends it; every field name is the JSON key.
 */
data class RemoteAppConfigurationResponse(val config: Config) {
    /**
     * config itself has no default. Of the seven entry point fields only entryPoint is non-null;
     * the other six, such as unAuthEntryPoint, may be null.
     */
    data class Config(
        val configVersion: Int = 0,
        val applicationType: String? = null,
        val omidPartnerName: String? = null,
        val channel: ChannelResponse? = null,
        val analytics: AnalyticsResponse? = null,
        val background: String? = null,
        val ccpaJsURL: String? = null,
        val ccpaCustomGroupId: String? = null,
        val contentCDN: String? = null,
        val continueWatchingAllowedTypes: List<String>? = null,
        val allowToUseLocalStorageForBookmarks: Boolean? = null,
        val supportServiceEmail: String? = null,
        val supportService: String? = null,
        val terms: String? = null,
        val privacy: String? = null,
        val cookie: String? = null,
        val endpoints: EndpointsResponse = EndpointsResponse(),
        val entryPoint: EntryPointResponse = EntryPointResponse(),
        val unAuthEntryPoint: EntryPointResponse? = null,
        val upsellEntryPoint: EntryPointResponse? = null,
        val loginEntryPoint: EntryPointResponse? = null,
        val onboardingEntryPoint: EntryPointResponse? = null,
        val settingsPoint: EntryPointResponse? = null,
        val downloadsPoint: EntryPointResponse? = null,
        val watchUpNextAssetDelay: Int? = null,
        val upNextScheduleTimeInterval: Int? = null,
        val keys: KeysResponse? = null,
        val bookmarksHeader: BookmarksHeaderResponse? = null,
        val bookmarksReadInterval: Int? = null,
        val bookmarksUpdateInterval: Int? = null,
        val bookmarksInitialSaveThreshold: Int? = null,
        val watchlistReadInterval: Int? = null,
        val maxStoredContinueWatching: Int? = null,
        val maxShownContinueWatching: Int? = null,
        val minAcceptableAppVersionAndroid: String? = null,
        val resetPasswordUrl: String? = null,
        val authEntitlement: String? = null,
        val searchResultsPointResponses: List<SearchResultsPointResponse>? = null,
        val availableCountries: List<String>? = null,
        val constants: ConstantsResponse? = null,
        val featureFlags: FeatureFlagsResponse? = null,
        val logoIconName: String? = null,
        val newsletterOptIn: NewsletterOptInResponse? = null,
        val screenContentRefreshIntervalSeconds: Int? = null,
        val envSwitcherPassword: String? = null,
    )
}

/**
 * The channel's names, service ids and optional branding.
 */
data class ChannelResponse(
    val fullName: String? = null,
    val alias: String? = null,
    val serviceID: String? = null,
    val serviceGroupID: String? = null,
    val networkBranding: NetworkBrandingResponse? = null,
)

/**
 * placeholders defaults to an empty PlaceholdersResponse, so it is non-null even when only a logo
 * is given.
 */
data class NetworkBrandingResponse(val logo: String? = null, val placeholders: PlaceholdersResponse = PlaceholdersResponse())

/**
 * One optional placeholder for each image shape.
 */
data class PlaceholdersResponse(
    val poster: String? = null,
    val square: String? = null,
    val wide: String? = null,
    val ultraWide: String? = null,
)

/**
 * One optional block for each analytics or ad provider, and each block holds only ids or names.
 */
data class AnalyticsResponse(
    val oneTrust: OneTrustResponse? = null,
    val youbora: YouboraResponse? = null,
    val comScore: ComScoreResponse? = null,
    val pal: PalResponse? = null,
)

data class OneTrustResponse(val oneTrustAppId: String? = null)

data class YouboraResponse(val youboraAppId: String? = null, val youboraNetworkId: String? = null, val appName: String? = null)

data class ComScoreResponse(val comScoreAccountId: String? = null)

/**
 * omidPartnerName also appears directly on Config, and the two are separate fields.
 */
data class PalResponse(val omidPartnerName: String? = null, val playerType: String? = null)

/**
 * Every endpoint is an optional string that defaults to null, so an empty EndpointsResponse is
 * valid.
 */
data class EndpointsResponse(
    val webSiteUrl: String? = null,
    val dnsWebSiteUrl: String? = null,
    val baseUrl: String? = null,
    val compilerUrl: String? = null,
    val mocksUrl: String? = null,
    val bookmarksUrl: String? = null,
    val bookmarksAddBaseUrl: String? = null,
    val stylingUrl: String? = null,
    val authUrl: String? = null,
    val mvpdUrl: String? = null,
    val searchBaseUrl: String? = null,
    val myStuffUrl: String? = null,
    val localizationUrl: String? = null,
    val trackingMappingUrl: String? = null,
    val manifestUrl: String? = null,
    val userManifestUrl: String? = null,
    val geolocationUrl: String? = null,
    val videoPlayerId: String? = null,
    val accountIdUrl: String? = null,
    val catalogUrl: String? = null,
    val switcherConfigUrl: String? = null,
    val epgBaseUrl: String? = null,
)

/**
 * The defaults chain down to Request, so navigation.request.endpoint can be read without null
 * checks, though endpoint itself may still be null.
 */
data class EntryPointResponse(val navigation: Navigation = Navigation()) {
    data class Navigation(val microAppType: String? = null, val request: Request = Request())
    data class Request(val endpoint: String? = null)
}

/**
 * Reuses the entry point's Navigation type, but here navigation itself may be null.
 */
data class SearchResultsPointResponse(val contentType: String? = null, val navigation: EntryPointResponse.Navigation? = null)

/**
 * Player and receiver ids plus per-platform concurrency settings, all optional.
 */
data class KeysResponse(
    val bcAccountId: String? = null,
    val bcPlayerId: String? = null,
    val chromeCastReceiverAppId: String? = null,
    val concurrency_monitoring: ConcurrencyMonitoring? = null,
) {
    /**
     * Only an android value is modeled.
     */
    data class ConcurrencyMonitoring(val android: String? = null)
}

/**
 * Holds the optional bookmarks API key.
 */
data class BookmarksHeaderResponse(val apiKey: String? = null)

/**
 * The flags are nullable, so an absent flag stays distinct from false at this layer.
 */
data class FeatureFlagsResponse(
    val allowAps: Boolean? = null,
    val isOfflinePlaybackAllowed: Boolean? = null,
    val isBcConcurrencyAllowed: Boolean? = null,
)

data class NewsletterOptInResponse(val defaultCountries: List<String>? = null, val newsletterId: String? = null)

/**
 * Groups optional numeric constants by area; the types do not state their units.
 */
data class ConstantsResponse(
    val downloads: DownloadsResponse? = null,
    val notifications: NotificationsResponse? = null,
    val cache: CachingResponse? = null,
    val presentation: PresentationResponse? = null,
) {
    data class DownloadsResponse(val downloadedExpiration: Int? = null, val playedExpiration: Int? = null, val expiresInLabel: Int? = null)
    data class NotificationsResponse(val maxNotifications: Int? = null, val maxNotificationsSmallScreen: Int? = null, val disappearDelay: Int? = null)
    /**
     * Three cache timing values, all optional Ints.
     */
    data class CachingResponse(val responseCacheMaxStale: Int? = null, val responseCacheMaxAge: Int? = null, val responseCacheOnlineMaxAge: Int? = null)
    /**
     * debouncerDelay is a Long, unlike the Int constants above it.
     */
    data class PresentationResponse(val debouncerDelay: Long? = null)
}
