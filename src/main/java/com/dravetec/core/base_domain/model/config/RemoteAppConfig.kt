/*
 * Models the whole remote config as one mutable data class, plus the smaller immutable types it
 * nests. Because the fields are vars, readers see a new value as soon as it is assigned, with no
 * copy or notification; code that kept a nested object keeps the old one after reassignment. As a
 * data class, equals and hashCode read every var, so an instance changed after being used as a
 * hash key no longer matches its entry.
 */
package com.dravetec.core.base_domain.model.config

/**
 * The app config that the remote config file gives. The core holds one instance from the start,
 * with every value unset, and the fields are vars so the loaded config can be put into it.
 */
data class RemoteAppConfig(
    var applicationType: String? = null,
    var channel: AppDisplayInfo? = null,
    var analytics: AnalyticsConfig? = null,
    var endpoints: EndpointsConfig = EndpointsConfig(),
    var background: String? = null,
    var ccpaCustomGroupId: String? = null,
    var ccpaJsURL: String? = null,
    var contentCDN: String? = null,
    var continueWatchingAllowedTypes: List<String>? = null,
    var allowToUseLocalStorageForBookmarks: Boolean? = null,
    var supportServiceEmail: String? = null,
    var supportService: String? = null,
    var terms: String? = null,
    var privacy: String? = null,
    var cookie: String? = null,
    var logoIconId: String? = null,
    var entryPoint: EntryPointConfig? = null,
    var unAuthEntryPoint: EntryPointConfig? = null,
    var upsellEntryPoint: EntryPointConfig? = null,
    var loginEntryPoint: EntryPointConfig? = null,
    var onboardingEntryPoint: EntryPointConfig? = null,
    var settingsPoint: EntryPointConfig? = null,
    var downloadsPoint: EntryPointConfig? = null,
    var omidPartnerName: String? = null,
    var watchUpNextAssetDelay: Int? = null,
    var upNextScheduleTimeInterval: Int? = null,
    var keys: ReceiverConfig? = null,
    var isAccessibilityEnabled: Boolean = false,
    var bookmarksHeader: BookmarksHeaderConfig? = null,
    var bookmarksReadInterval: Int? = null,
    var bookmarksUpdateInterval: Int? = null,
    var bookmarksInitialSaveThreshold: Int? = null,
    var watchlistReadInterval: Int? = null,
    var maxStoredContinueWatching: Int? = null,
    var maxShownContinueWatching: Int? = null,
    var minAcceptableAppVersionAndroid: String? = null,
    var resetPasswordUrl: String? = null,
    var availableCountries: List<String> = emptyList(),
    var authEntitlement: String? = null,
    var searchResultsPoints: ArrayList<SearchResultsPointConfig>? = null,
    var settings: AppConfigSettings? = null,
    var featureFlags: FeatureFlagsConfig? = null,
    var newsletterOptIn: NewsletterConfig? = null,
    var screenContentRefreshInterval: Long? = null,
    var envSwitcherPassword: String? = null,
)

/** A screen the app opens by itself: the screen name and the id (endpoint) of its content. */
data class EntryPointConfig(val screenName: String? = null, val screenID: String? = null)

/**
 * Each flag defaults to null except bcConcurrencyAllowed, which defaults to false; a nullable flag
 * lets callers tell an unset flag from an explicit false.
 */
data class FeatureFlagsConfig(
    val asynchronousPreloadingScheduler: Boolean? = null,
    val offlinePlaybackAllowed: Boolean? = null,
    val bcConcurrencyAllowed: Boolean = false,
) {
    // Treats null and false alike: only an explicit true turns offline mode on.
    fun isOfflineModeEnabled(): Boolean = offlinePlaybackAllowed == true
}

/**
 * fullName and alias have no defaults and are non-null, so an AppDisplayInfo can only be built
 * when both are known.
 */
data class AppDisplayInfo(
    val fullName: String,
    val alias: String,
    val serviceId: String? = null,
    val serviceGroup: String? = null,
    val networkBranding: ConfigSection? = null,
)

/**
 * placeholders has no default, so each ConfigSection must be given a ConfigModel, even one whose
 * fields are all null.
 */
data class ConfigSection(val logoURL: String? = null, val placeholders: ConfigModel)

/** The placeholder images by shape. */
data class ConfigModel(
    val poster: String? = null,
    val square: String? = null,
    val wide: String? = null,
    val ultraWide: String? = null,
)

data class ReceiverConfig(
    val androidHeartbeatKey: String? = null,
    val chromeCastReceiverAppId: String? = null,
    val brightcoveAccountId: String? = null,
    val brightcovePlayerUrl: String? = null,
)

/**
 * apiKey is non-null with no default, so a bookmarks header cannot be built without it.
 */
data class BookmarksHeaderConfig(val apiKey: String)

data class SearchResultsPointConfig(val contentType: String? = null, val navigation: EntryPointConfig? = null)

data class NewsletterConfig(val defaultCountries: List<String>? = null, val newsletterId: String? = null)
