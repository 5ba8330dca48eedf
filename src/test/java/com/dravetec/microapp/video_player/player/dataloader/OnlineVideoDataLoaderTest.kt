package com.dravetec.microapp.video_player.player.dataloader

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
import com.dravetec.data.remote.source.GeoLocationDataSource
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.mapping.content_compiler.ContentCompilerModuleMapper
import com.dravetec.data.remote.source.AuthorizedContentCompilerDataSource
import com.dravetec.data.remote.source.PlaybackSource
import com.dravetec.data.repository.ContentCompilerRepository
import com.dravetec.data.repository.PreferencesRepository
import com.dravetec.data.repository.VideoRepositoryImpl
import com.dravetec.data.startDataKoin
import com.dravetec.data.stopDataKoin
import com.dravetec.data.stubRemoteConfig
import com.dravetec.data.stubUserToken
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
import com.dravetec.microapp.video_player.di.VideoPlayerKoinContext
import com.dravetec.microapp.video_player.mapping.VideoPlayerDataMapper
import com.dravetec.microapp.video_player.model.VideoPlayerModel
import com.dravetec.stubserver.StubServer
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The player's loader against the stub backend: page, sign-in rule, playback request and saved position. */
@RunWith(RobolectricTestRunner::class)
class OnlineVideoDataLoaderTest {
    private val server = StubServer.start()
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopDataKoin()
        server.stop()
    }

    /** The player's view of the user: signed in or not (the data layer sends [token] either way). */
    private class PlayerAuth(private val signedIn: Boolean) : M15Auth by TestAuth(null) {
        override fun isSignedIn() = signedIn
        override fun getCurrentProfile() = EmptyM15Model
    }

    private fun start(token: String, signedIn: Boolean, watched: RecentlyWatchedItem? = null): OnlineVideoDataLoader {
        val config = stubRemoteConfig(server, context)
        startDataKoin(module {
            single { testLocalConfig(server.configUrl()) }
            single { config }
            single<M15Auth> { TestAuth(token) }
            single<AmcnResources> { AmcnResourcesImpl() }
            single<Mapper<*, *>> { ContentCompilerModuleMapper(false) }
            single<GeoLocationService> {
                GeoLocationDataSource("${config.endpoints.geolocationUrl}/", AccessTokenInterceptor(), HeadersInterceptor(),
                    TokenAuthenticator(), null, false)
            }
            single<VideoRepository> {
                VideoRepositoryImpl(PlaybackSource(server.baseUrl, HeadersInterceptor(), AccessTokenInterceptor(), TokenAuthenticator(), false))
            }
        })
        val pages = ContentCompilerRepository(AuthorizedContentCompilerDataSource(config.endpoints.compilerUrl!!,
            HeadersInterceptor(), AccessTokenInterceptor(), TokenAuthenticator(), LocalMockInterceptor(), false, false, context))
        val noStore = object : KeyValueStore {
            override fun put(key: String, value: String) = Unit
            override fun get(key: String): String? = null
        }
        val endpoints = EndpointPathUseCase(object : UrlResolver {
            override fun resolveUrl(env: String?, endpointKey: String?, callback: Boolean?, params: Pair<String, String?>): String? = null
        }, EnvironmentNameUseCase(PreferencesRepository(noStore)))
        val history = object : ContentLibraryRepository {
            override fun getById(bcid: String): Single<RecentlyWatchedItem> =
                watched?.takeIf { it.bcid == bcid }?.let { Single.just(it) } ?: Single.error(NoSuchElementException(bcid))
            override fun clearAll(): Completable = TODO()
            override fun getAll(): Single<List<RecentlyWatchedItem>> = TODO()
            override fun getFavourites(): Single<List<RecentlyWatchedItem>> = TODO()
            override fun getPlayable(contentUrl: String): Single<ContentCompilerItem> = TODO()
            override fun getHistory(): Single<List<RecentlyWatchedItem>> = TODO()
            override fun put(watchedAssetId: String, recWatchedItem: RecentlyWatchedItem): Completable = TODO()
            override fun remove(recWatchedItem: RecentlyWatchedItem): Completable = TODO()
        }
        val tracker = java.lang.reflect.Proxy.newProxyInstance(AnalyticsTracker::class.java.classLoader,
            arrayOf(AnalyticsTracker::class.java)) { _, _, _ -> null } as AnalyticsTracker
        VideoPlayerKoinContext.setApp(koinApplication { modules(module {
            single { context }
            single<RemoteAppConfig> { config }
            single<M15Auth> { PlayerAuth(signedIn) }
            single<AmcnResources> { AmcnResourcesImpl() }
            single { tracker }
            single { ContentCompilerUseCase2(pages, endpoints) }
            single { VideoUseCase() }
            single { GetRecentlyWatchedItemUseCase(history) }
            single<Mapper<ContentCompilerItem, VideoPlayerModel>> { VideoPlayerDataMapper() }
            single<APSManager> {
                object : APSManager {
                    override fun isApsAllowed() = false
                    override suspend fun getBids(apsDataProvider: ApsDataProvider, enabled: Boolean) = ""
                }
            }
        }) })
        return OnlineVideoDataLoader()
    }

    private fun guestToken(): String {
        val con = java.net.URL(server.baseUrl + "auth/v1/unauth").openConnection() as java.net.HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.setRequestProperty("X-AMCN-DEVICE-ID", "device-1")
        con.outputStream.use { it.write("{}".toByteArray()) }
        val body = con.inputStream.use { it.readBytes().decodeToString() }
        return com.google.gson.JsonParser.parseString(body).asJsonObject["data"].asJsonObject["accessToken"].asString
    }

    /** Loads [page] as the player screen does (the page, the list network, the page again) on a worker thread. */
    private fun load(loader: OnlineVideoDataLoader, page: String): VideoLoadingResult {
        var result: VideoLoadingResult? = null
        val worker = Thread { result = runBlocking { withTimeout(20_000) { loader.loadVideoData(page, page, "bbca") } } }
        worker.start()
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    @Test
    fun signedInViewerGetsThePageAndThePlaybackOfAGatedEpisode() {
        val loader = start(stubUserToken(server), signedIn = true)
        val model = (load(loader, "video-player/1001-e2") as VideoLoadingSuccess).videoPlayerModel
        assertEquals("Hidden Shores", model.videoData?.showTitle)
        assertEquals(5L to 35L, model.videoData?.skipIntroModel?.let { it.introStart to it.introEnd })
        assertEquals("v2-1001-e2" to "acct-bbca", model.videoJson?.getId() to model.videoJson?.getAccountId())
        assertTrue(model.videoJson?.bcAuthToken!!.isNotEmpty())
    }

    @Test
    fun signedOutUserIsSentToSignInForGatedContentOnlyAndTheSavedPositionIsOffered() {
        val watched = RecentlyWatchedItem(bcid = "v2-1001-e1", duration = 2_580_000, watched = 600_000, timestamp = 1)
        val loader = start(guestToken(), signedIn = false, watched = watched)
        assertEquals(AuthenticationRequired, load(loader, "video-player/1001-e2"))
        val free = (load(loader, "video-player/1001-e1") as VideoLoadingSuccess).videoPlayerModel.videoData!!
        assertTrue(free.isPreviouslyWatched)
        assertEquals(600_000L, free.playbackStartTime)
    }

    @Test
    fun playbackRefusedByTheServerIsAnError() {
        // signed in as far as the player knows, but the token has no TV provider entitlement
        val loader = start(guestToken(), signedIn = true)
        val error = load(loader, "video-player/1001-e2") as VideoLoadingError
        assertTrue(error.error.message!!, error.error.message!!.contains("403"))
    }
}
