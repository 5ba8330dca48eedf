/*
 * Fetches the watch list through WatchListService using a GsonApiClient for WatchListApi, with
 * header, access-token and local-mock interceptors and a token authenticator. The request path is
 * not fixed in the API. Each call reads it from the myStuffUrl endpoint of RemoteAppConfig, which
 * is resolved from Koin on first use. No logging flag is passed to the base client.
 */
package com.dravetec.data.remote.source

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.WatchListService
import com.dravetec.data.remote.api.WatchListApi
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.model.watchlist.WatchListResponse
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

class WatchListSource(
    baseUrl: String,
    headersInterceptor: HeadersInterceptor,
    accessTokenInterceptor: AccessTokenInterceptor,
    localMockInterceptor: LocalMockInterceptor,
    contentAuthenticator: TokenAuthenticator,
    debugEnabled: Boolean,

) : GsonApiClient<WatchListApi>(
    baseUrl = baseUrl,
    headersInterceptors = listOf(
        headersInterceptor,
        accessTokenInterceptor,
        localMockInterceptor,
    ),
    authenticator = contentAuthenticator,
), WatchListService, KoinAware {

    /**
     * The config is resolved through KoinAware's get() only on first access and then cached, so
     * Koin must have RemoteAppConfig registered before the first fetchWatchList call.
     */
    private val configLazy: Lazy<RemoteAppConfig> = lazy(KoinPlatformTools.defaultLazyMode()) { get() }
    private val config get() = configLazy.value

    override fun getApiClass(): Class<WatchListApi> =
        WatchListApi::class.java

    override fun fetchWatchList(): Single<WatchListResponse> {
        // The URL is read on every call, so a config whose endpoint is null makes this call pass
        // an empty string to getWatchList.
        return apiModel.getWatchList(config.endpoints.myStuffUrl ?: "")
    }
}
