/*
 * Turns the remote configuration response into the domain RemoteAppConfig by reading each value
 * from the response's config object and handing each nested section to its own mapper. Plain
 * fields are copied straight across, while channel, analytics, endpoints, entry points, keys,
 * constants, feature flags and newsletter opt-in each get a freshly created mapper on every call.
 * A few values get defaults or unit changes on the way, and some are renamed in the result. The
 * settings built here from the constants section hold the caching values that the request
 * interceptor later reads to set its max-age and max-stale headers.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.FeatureFlagsConfig
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.mapping.config.analytics.AnalyticsMapper
import com.dravetec.data.remote.model.config.RemoteAppConfigurationResponse

class AppConfigMapper : Mapper<RemoteAppConfigurationResponse, RemoteAppConfig>() {

    /**
     * Every value is first read into a local and then passed by name to the constructor below, so
     * adding a field means reading it here and passing it there.
     */
    override fun RemoteAppConfigurationResponse.fromDto(): RemoteAppConfig {
        val applicationType = config.applicationType
        val omidPartnerName = config.omidPartnerName
        val channel = ChannelMapper().convertNullable(config.channel)
        val analytics = AnalyticsMapper().convertNullable(config.analytics)
        val background = config.background
        val ccpaJsURL = config.ccpaJsURL
        val ccpaCustomGroupId = config.ccpaCustomGroupId
        val contentCDN = config.contentCDN
        val continueWatchingAllowedTypes = config.continueWatchingAllowedTypes
        val allowToUseLocalStorageForBookmarks = config.allowToUseLocalStorageForBookmarks
        val supportServiceEmail = config.supportServiceEmail
        val supportService = config.supportService
        val terms = config.terms
        val privacy = config.privacy
        val cookie = config.cookie
        // Endpoints and the main entry point go through convert, while the other entry points and
        // every other nested section go through convertNullable.
        val endpoints = EndpointsMapper().convert(config.endpoints)
        val entryPoint = EntryPointMapper().convert(config.entryPoint)
        val unAuthEntryPoint = EntryPointMapper().convertNullable(config.unAuthEntryPoint)
        val upsellEntryPoint = EntryPointMapper().convertNullable(config.upsellEntryPoint)
        val loginEntryPoint = EntryPointMapper().convertNullable(config.loginEntryPoint)
        val onboardingEntryPoint = EntryPointMapper().convertNullable(
            config.onboardingEntryPoint,
        )
        val settingsPoint = EntryPointMapper().convertNullable(config.settingsPoint)
        val downloadsPoint = EntryPointMapper().convertNullable(config.downloadsPoint)
        val watchUpNextAssetDelay = config.watchUpNextAssetDelay
        val upNextScheduleTimeInterval = config.upNextScheduleTimeInterval
        val keys = KeysMapper().convertNullable(config.keys)
        // The header mapper only runs when the response carries a bookmarks header; otherwise the
        // value is null without calling it.
        val bookmarksHeader = config.bookmarksHeader?.let {
            BookmarksHeaderMapper().convertNullable(it)
        }
        val bookmarksReadInterval = config.bookmarksReadInterval
        val bookmarksUpdateInterval = config.bookmarksUpdateInterval
        val bookmarksInitialSaveThreshold = config.bookmarksInitialSaveThreshold
        val watchlistReadInterval = config.watchlistReadInterval
        val maxStoredContinueWatching = config.maxStoredContinueWatching
        val maxShownContinueWatching = config.maxShownContinueWatching
        val minAcceptableAppVersionAndroid = config.minAcceptableAppVersionAndroid
        val resetPasswordUrl = config.resetPasswordUrl
        val authEntitlement = config.authEntitlement
        // A missing list gives null here rather than an empty list; entries whose conversion
        // yields null are dropped by mapNotNull and the rest are collected into an ArrayList.
        val searchResultsPoints = config.searchResultsPointResponses?.mapNotNull {
            SearchResultsPointMapper().convertNullable(it)
        }?.toCollection(ArrayList())
        // Unlike search results, a missing country list becomes an empty list.
        val availableCountries = config.availableCountries ?: emptyList()
        val constants = ConstantsMapper().convertNullable(config.constants)
        // When the mapped flags are null, a default FeatureFlagsConfig is used, so featureFlags is
        // never null in the result.
        val featureFlags =
            FeatureFlagsMapper().convertNullable(config.featureFlags) ?: FeatureFlagsConfig()
        val logoIconName = config.logoIconName
        val newsletterOptIn = NewsletterOptInMapper().convertNullable(config.newsletterOptIn)
        // Seconds become milliseconds, so 30 becomes 30000; converting to Long before multiplying
        // keeps large values from overflowing Int, and a missing interval stays null.
        val screenContentRefreshInterval =
            config.screenContentRefreshIntervalSeconds?.toLong()?.times(1000)
        val envSwitcherPassword = config.envSwitcherPassword

        // Some values are renamed here, logoIconName to logoIconId and constants to settings, and
        // isAccessibilityEnabled is always true whatever the response says.
        return RemoteAppConfig(
            applicationType = applicationType,
            channel = channel,
            analytics = analytics,
            endpoints = endpoints,
            background = background,
            ccpaCustomGroupId = ccpaCustomGroupId,
            ccpaJsURL = ccpaJsURL,
            contentCDN = contentCDN,
            continueWatchingAllowedTypes = continueWatchingAllowedTypes,
            allowToUseLocalStorageForBookmarks = allowToUseLocalStorageForBookmarks,
            supportServiceEmail = supportServiceEmail,
            supportService = supportService,
            terms = terms,
            privacy = privacy,
            cookie = cookie,
            logoIconId = logoIconName,
            entryPoint = entryPoint,
            unAuthEntryPoint = unAuthEntryPoint,
            upsellEntryPoint = upsellEntryPoint,
            loginEntryPoint = loginEntryPoint,
            onboardingEntryPoint = onboardingEntryPoint,
            settingsPoint = settingsPoint,
            downloadsPoint = downloadsPoint,
            omidPartnerName = omidPartnerName,
            watchUpNextAssetDelay = watchUpNextAssetDelay,
            upNextScheduleTimeInterval = upNextScheduleTimeInterval,
            keys = keys,
            isAccessibilityEnabled = true,
            bookmarksHeader = bookmarksHeader,
            bookmarksReadInterval = bookmarksReadInterval,
            bookmarksUpdateInterval = bookmarksUpdateInterval,
            bookmarksInitialSaveThreshold = bookmarksInitialSaveThreshold,
            watchlistReadInterval = watchlistReadInterval,
            maxStoredContinueWatching = maxStoredContinueWatching,
            maxShownContinueWatching = maxShownContinueWatching,
            minAcceptableAppVersionAndroid = minAcceptableAppVersionAndroid,
            resetPasswordUrl = resetPasswordUrl,
            availableCountries = availableCountries,
            authEntitlement = authEntitlement,
            searchResultsPoints = searchResultsPoints,
            settings = constants,
            featureFlags = featureFlags,
            newsletterOptIn = newsletterOptIn,
            screenContentRefreshInterval = screenContentRefreshInterval,
            envSwitcherPassword = envSwitcherPassword,
        )
    }
}
