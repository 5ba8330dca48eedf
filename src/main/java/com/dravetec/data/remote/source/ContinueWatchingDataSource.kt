/*
 * Reads and saves recently watched items through ContinueWatchingApi, adding the bookmark headers
 * interceptor after the common headers and access-token interceptors. The identifiers sent with
 * each call come lazily from the LocalAppConfig that Koin injects, so each is read once on first
 * use and then reused for the object's lifetime. Fetches pass the profile id, while saving passes
 * the device id and the brand id with the item.
 */
package com.dravetec.data.remote.source

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.RecentlyWatchedService
import com.dravetec.data.remote.api.ContinueWatchingApi
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.BookmarkHeadersInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedItemResponse
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedResponse
import com.google.gson.GsonBuilder
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.inject

class ContinueWatchingDataSource(
    baseUrl: String,
    bookMarkHeadersInterceptor: BookmarkHeadersInterceptor,
    headersInterceptor: HeadersInterceptor,
    accessTokenInterceptor: AccessTokenInterceptor,
    contentAuthenticator: TokenAuthenticator,
    debug: Boolean,
) : GsonApiClient<ContinueWatchingApi>(
    baseUrl, listOf(
        headersInterceptor,
        accessTokenInterceptor,
        bookMarkHeadersInterceptor,
    ), contentAuthenticator, debug,
), RecentlyWatchedService,
    KoinAware {

    private val config: RemoteAppConfig by inject()
    private val localConfig: LocalAppConfig by inject()
    /**
     * Read on the first fetch and then cached, so a later change in the local config does not
     * reach this value.
     */
    private val profileId by lazy { localConfig.buildType }
    private val deviceId by lazy { localConfig.deviceUUID }
    /**
     * The brand of the bookmarks is the network.
     */
    private val brandId by lazy { localConfig.network }

    /**
     * Construct Gson builder that serializes nulls
     *
     * @return configured Gson builder
     */
    override fun createGsonBuilder(): GsonBuilder {
        // Null fields are written as explicit JSON nulls instead of being left out, so every field
        // of a saved item is sent.
        return GsonBuilder().serializeNulls()
    }

    override fun fetchRecentlyWatched(): Single<RecentlyWatchedResponse> {
        return apiModel.fetchRecentlyWatched(profileId)
    }

    override fun fetchRecentlyWatchedByProfile(videoId: String): Single<RecentlyWatchedResponse> {
        return apiModel.fetchRecentlyWatchedByProfile(profileId, videoId)
    }

    override fun saveRecentlyWatched(watchedItem: RecentlyWatchedItemResponse): Completable {
        // Returns a Completable, so callers learn only whether the save succeeded or failed, not
        // any response body.
        return apiModel.saveRecentlyWatched(deviceId, brandId, watchedItem)
    }

    override fun getApiClass(): Class<ContinueWatchingApi> {
        return ContinueWatchingApi::class.java
    }
}
