/*
 * Test doubles and Koin wiring for video player tests against the stub server. stubPlayerModule
 * starts the data layer's Koin with the stub config, a TestAuth holding the given token, a
 * geolocation service and a playback repository. It then returns a module for the player with the
 * page use case, the video use case, the watch history and an ad manager that never allows ads;
 * the caller loads that module. playerAppServices adds the app-wide services inside a caller's
 * module block, and stubGuestToken fetches a token to pass in. The same History goes to both, so
 * its saved list collects what the player writes through either.
 */
package com.dravetec.microapp.video_player

import android.content.Context
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.provider.auth.model.EmptyM15Model
import com.dravetec.data.TestAuth
import com.dravetec.data.remote.GeoLocationService
import com.dravetec.data.remote.KeyValueStore
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.mapping.content_compiler.ContentCompilerModuleMapper
import com.dravetec.data.remote.source.AuthorizedContentCompilerDataSource
import com.dravetec.data.remote.source.GeoLocationDataSource
import com.dravetec.data.remote.source.PlaybackSource
import com.dravetec.data.repository.ContentCompilerRepository
import com.dravetec.data.repository.PreferencesRepository
import com.dravetec.data.repository.VideoRepositoryImpl
import com.dravetec.data.startDataKoin
import com.dravetec.data.stubRemoteConfig
import com.dravetec.data.testLocalConfig
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.domain.repository.ContentLibraryRepository
import com.dravetec.domain.repository.UrlResolver
import com.dravetec.domain.repository.VideoRepository
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.EndpointPathUseCase
import com.dravetec.domain.usecase.EnvironmentNameUseCase
import com.dravetec.domain.usecase.VideoUseCase
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedItemUseCase
import com.dravetec.microapp.video_player.aps.APSManager
import com.dravetec.microapp.video_player.aps.ApsDataProvider
import com.dravetec.stubserver.StubServer
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import org.koin.core.module.Module
import org.koin.dsl.module
import com.dravetec.core.eventbus.EventBus
import com.dravetec.core.m15.feature_flags.FeatureFlagsModel
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import com.dravetec.core.message.Messages
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.networking.NetworkResult
import com.dravetec.core.networking.NetworkStatusProvider
import com.dravetec.domain.model.content_compiler.WatchList
import com.dravetec.domain.repository.CacheRepository
import com.dravetec.domain.repository.WatchlistRepository
import com.dravetec.domain.usecase.FeatureFlagUseCase
import com.dravetec.domain.usecase.auth.ObserveAuthenticationUseCase
import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import com.dravetec.domain.usecase.recently_watched.UpdateRecentlyWatchedUseCase
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** The player's view of the user: signed in or not (the data layer sends its token either way). */
class PlayerAuth(private val signedIn: Boolean) : M15Auth by TestAuth(null) {
    /**
     * Answers signed in or not from the flag.
     */
    override fun isSignedIn() = signedIn
    override fun getCurrentProfile() = EmptyM15Model
}

/** The user's watch history: [watched] is what is stored, [saved] what the player stores. */
class History(private val watched: RecentlyWatchedItem? = null) : ContentLibraryRepository {
    val saved = mutableListOf<RecentlyWatchedItem>()
    /**
     * Gives the stored item only when its bcid matches; otherwise, or when nothing is stored, it
     * gives an error carrying that bcid.
     */
    override fun getById(bcid: String): Single<RecentlyWatchedItem> =
        watched?.takeIf { it.bcid == bcid }?.let { Single.just(it) } ?: Single.error(NoSuchElementException(bcid))
    /**
     * Both remove and put append to saved, and only when the Completable is subscribed, since
     * fromAction runs at that point.
     */
    override fun remove(recWatchedItem: RecentlyWatchedItem): Completable = Completable.fromAction { saved += recWatchedItem }
    override fun put(watchedAssetId: String, recWatchedItem: RecentlyWatchedItem): Completable = Completable.fromAction { saved += recWatchedItem }
    override fun clearAll(): Completable = TODO()
    override fun getAll(): Single<List<RecentlyWatchedItem>> = TODO()
    override fun getFavourites(): Single<List<RecentlyWatchedItem>> = TODO()
    override fun getPlayable(contentUrl: String): Single<ContentCompilerItem> = TODO()
    override fun getHistory(): Single<List<RecentlyWatchedItem>> = TODO()
}

/**
 * A proxy whose handler answers every tracker call with null; one instance serves every test.
 */
val silentTracker = java.lang.reflect.Proxy.newProxyInstance(AnalyticsTracker::class.java.classLoader,
    arrayOf(AnalyticsTracker::class.java)) { _, _, _ -> null } as AnalyticsTracker

/**
 * Starts the data layer on the stub server as [token]'s user and returns the player's own
 * bindings for loading a video: the page, the playback request, the user, the watch history.
 */
fun stubPlayerModule(server: StubServer, context: Context, token: String, signedIn: Boolean, history: History): Module {
    // The stub config comes first because its geolocation and compiler urls are needed below.
    val config = stubRemoteConfig(server, context)
    startDataKoin(module {
        single { testLocalConfig(server.configUrl()) }
        single { config }
        // The data layer sends the given token whatever the player's signedIn flag says.
        single<M15Auth> { TestAuth(token) }
        single<AmcnResources> { AmcnResourcesImpl() }
        single<Mapper<*, *>> { ContentCompilerModuleMapper(false) }
        single<GeoLocationService> {
            // A "/" is appended to the config's geolocation url.
            GeoLocationDataSource("${config.endpoints.geolocationUrl}/", AccessTokenInterceptor(), HeadersInterceptor(),
                TokenAuthenticator(), null, false)
        }
        single<VideoRepository> {
            VideoRepositoryImpl(PlaybackSource(server.baseUrl, HeadersInterceptor(), AccessTokenInterceptor(), TokenAuthenticator(), false))
        }
    })
    // compilerUrl!! throws if the stub config has none; this repository is built directly, not
    // through Koin.
    val pages = ContentCompilerRepository(AuthorizedContentCompilerDataSource(config.endpoints.compilerUrl!!,
        HeadersInterceptor(), AccessTokenInterceptor(), TokenAuthenticator(), LocalMockInterceptor(), false, false, context))
    // A key store that drops writes and answers null for every key, as in the screen helpers.
    val noStore = object : KeyValueStore {
        override fun put(key: String, value: String) = Unit
        override fun get(key: String): String? = null
    }
    val endpoints = EndpointPathUseCase(object : UrlResolver {
        override fun resolveUrl(env: String?, endpointKey: String?, callback: Boolean?, params: Pair<String, String?>): String? = null
    }, EnvironmentNameUseCase(PreferencesRepository(noStore)))
    return module {
        single { context }
        single<RemoteAppConfig> { config }
        // The player's auth answers from signedIn, while the data layer keeps TestAuth(token).
        single<M15Auth> { PlayerAuth(signedIn) }
        single<AmcnResources> { AmcnResourcesImpl() }
        single { silentTracker }
        single { ContentCompilerUseCase2(pages, endpoints) }
        single { VideoUseCase() }
        // Reads from the caller's History, so its watched item is what the player finds.
        single { GetRecentlyWatchedItemUseCase(history) }
        single<APSManager> {
            object : APSManager {
                override fun isApsAllowed() = false
                /**
                 * Ads are never allowed, and bids are always an empty string.
                 */
                override suspend fun getBids(apsDataProvider: ApsDataProvider, enabled: Boolean) = ""
            }
        }
    }
}

/** A guest's access token from the stub server. */
fun stubGuestToken(server: StubServer): String {
    // The url is built by string concatenation, so baseUrl must end with "/".
    val con = java.net.URL(server.baseUrl + "auth/v1/unauth").openConnection() as java.net.HttpURLConnection
    // A POST with an empty JSON body and a device id header asks for a guest token.
    con.requestMethod = "POST"
    con.doOutput = true
    con.setRequestProperty("X-AMCN-DEVICE-ID", "device-1")
    con.outputStream.use { it.write("{}".toByteArray()) }
    // HttpURLConnection throws here on an error status, so a failed request fails the caller.
    val body = con.inputStream.use { it.readBytes().decodeToString() }
    // Reads data.accessToken from the response; a missing field throws.
    return com.google.gson.JsonParser.parseString(body).asJsonObject["data"].asJsonObject["accessToken"].asString
}

/** The app's services the player's Koin reads (config, buses, network, auth, flags, history, watch list, cache, messages), for the stub backend. */
fun Module.playerAppServices(server: StubServer, signedIn: Boolean, history: History) {
        // These bindings are added to the receiver module, so callers invoke this inside their own
        // module { } block.
        single { testLocalConfig(server.configUrl()) }
        single { EventBus() }
        // The network always reports online, both for the one-off check and for the stream.
        single<NetworkStatusProvider> {
            object : NetworkStatusProvider {
                override suspend fun getNetworkStatus() = NetworkResult.Online
                override fun observeNetworkStatus(): Flow<NetworkResult> = flowOf(NetworkResult.Online)
            }
        }
        // A second PlayerAuth instance with the same flag as the one in stubPlayerModule.
        single { ObserveAuthenticationUseCase(PlayerAuth(signedIn)) }
        // The flags are FeatureFlagsModel's defaults.
        single { FeatureFlagUseCase(object : FeatureFlagsProvider { override fun getFeatureFlags() = flowOf(FeatureFlagsModel.default()) }) }
        // Save and update both write to history, so their writes end up in its saved list.
        single { SaveRecentlyWatchedUseCase(history) }
        single { UpdateRecentlyWatchedUseCase(history) }
        single {
            GetWatchListUseCase(object : WatchlistRepository {
                // The watch list always reads as empty.
                override fun getWatchlist(): Single<List<WatchList.WatchListItem>> = Single.just(emptyList())
                override fun addToWatchlist(item: WatchList.WatchListItem): Completable = TODO()
                override fun clearWatchlist(): Completable = TODO()
                override fun removeFromWatchlist(item: WatchList.WatchListItem): Completable = TODO()
            })
        }
        single<CacheRepository> {
            object : CacheRepository {
                override suspend fun clear() {}
                /**
                 * Writes are dropped, and every read gives defaultValue.
                 */
                override fun <T : Any> getSingle(key: String, defaultValue: T): Flowable<T> = Flowable.just(defaultValue)
                override fun <T : Any> observe(key: String, defaultValue: T): Flow<T> = flowOf(defaultValue)
                override fun put(key: String, value: Any?) {}
                override suspend fun save(key: String, value: Any?) {}
            }
        }
        single<MessagesProvider> {
            object : MessagesProvider {
                /**
                 * No messages are loaded, and loadMessages completes at once.
                 */
                override val languageMessages: Messages? = null
                override fun loadMessages(primarySource: String, secondarySource: String) = Completable.complete()
            }
        }
}
