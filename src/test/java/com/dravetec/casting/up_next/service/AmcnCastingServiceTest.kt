/*
 * Runs AmcnCastingService against a Koin graph of fakes and checks that reaching the end of the
 * playing item looks up the next episode once and casts it. Receiver stands in for the casting
 * manager and records every loadMedia call in loaded. The pages repository records each id it is
 * asked for in pagesAsked and always answers with a page naming e2. SignedIn supplies the media
 * token and access token that the loaded item's metadata must carry.
 */
package com.dravetec.casting.up_next.service

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.casting.CastInitCallback
import com.dravetec.casting.CastLoadCallback
import com.dravetec.casting.CastManager
import com.dravetec.casting.CastingManager
import com.dravetec.casting.di.castingModule
import com.dravetec.casting.model.CastingVideoData
import com.dravetec.core.analytics.event_bus.AnalyticsEventBus
import com.dravetec.core.auth.model.AuthModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.EmptyM15Model
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.domain.model.content_compiler.CallbackDto
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ContentCompilerProperties2
import com.dravetec.domain.repository.ContentCompilerRepository
import com.dravetec.domain.repository.SessionStore
import com.dravetec.domain.repository.UrlResolver
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.EndpointPathUseCase
import com.dravetec.domain.usecase.EnvironmentNameUseCase
import com.google.android.gms.cast.framework.SessionManager
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AmcnCastingServiceTest {
    /**
     * Filled by Receiver.loadMedia. The polling loop below stops as soon as it holds an item.
     */
    private val loaded = mutableListOf<CastingVideoData>()
    /**
     * Ids passed to loadContentById. It shows the lookup happens once although the end is reported
     * twice.
     */
    private val pagesAsked = mutableListOf<String>()

    /** The receiver plays episode e1 of a show whose next episode is e2. */
    private inner class Receiver : CastingManager() {
        override var sessionManager: SessionManager? = null
        override var nextVideoUrl: String? = null
        override var videoData: CastingVideoData? = null
        override val messages: LiveData<String> = MutableLiveData()
        override val deviceAvailable: LiveData<Boolean> = MutableLiveData()
        override val isNotTv = true
        override val isConnected = true
        override val deviceId: String? = "device"
        override fun registerSessionListener() {}
        override fun unregisterSessionListener() {}
        override fun initialize(context: Context, castingInitializationCallback: CastInitCallback) {}
        override fun setCallback(callback: CastManager.CastingCallback?) {}
        override fun setUpMediaRouteButton(applicationContext: Context, button: MediaRouteButton?) {}
        override fun refreshCasting(videoData: CastingVideoData, castingMediaLoadingCallback: CastLoadCallback) {}
        override fun loadMedia(videoData: CastingVideoData, loadCallback: CastLoadCallback) {
            loaded += videoData
        }
        override fun sendMessage(message: JSONObject) {}
        // The id the service treats as playing. The lookup must be made with exactly this value.
        override fun currentMediaId(): String? = "video-player/e1"
        override fun deviceSessionId(): String? = "cast-session"
    }

    private object SignedIn : M15Auth {
        /**
         * The only source of "media-token", which the loaded item must carry as shortMediaToken.
         */
        override suspend fun signIn(email: String, password: String, mvpd: String) = Result.success("media-token")
        override suspend fun signOut() = Result.success(Unit)
        override suspend fun refreshSession() = Result.success(Unit)
        override suspend fun deleteAccount() = Result.success(false)
        override fun isSignedIn() = true
        override suspend fun isAuthenticated() = Result.success(true)
        override fun observeSessionChanges(): Flow<M15Session> = emptyFlow()
        override fun observeUserEvents(): Flow<AuthModel> = emptyFlow()
        override fun getCurrentProfile(): M15Model = EmptyM15Model
        /**
         * Source of the "token" field checked in the loaded item's metadata.
         */
        override fun getToken(): String? = "access-token"
        /**
         * A failure result, so the expected metadata can come only from signIn and getToken.
         */
        override suspend fun getAccountInfo() = Result.failure<AmcnToken>(IllegalStateException())
    }

    /**
     * loadContent never emits, so any lookup through it stays pending. Only loadContentById
     * answers, each time with the page that points to e2.
     */
    private val pages = object : ContentCompilerRepository {
        override fun loadContent(content: CallbackDto): Single<ContentCompilerItem> = Single.never()
        override fun loadContentById(contentId: String): Single<ContentCompilerItem> {
            pagesAsked += contentId
            return Single.just(page("e2"))
        }
    }

    /** The player page of e1: its video module names the next episode. */
    private fun page(nextNid: String) = ContentCompilerItem(
        "page", null,
        listOf(ContentCompilerItem("video", Gson().fromJson("""{"nextVideoNid":"$nextNid"}""", ContentCompilerProperties2::class.java), null)),
    )

    /**
     * Koin is started inside the test and must be stopped afterwards, or the next startKoin fails
     * because Koin is already running.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theEndOfAnItemCastsTheNextEpisodeOnce() {
        // Reports no login and no stored token or user; it only feeds EnvironmentNameUseCase.
        val noEnv = object : SessionStore {
            override fun isLoggedIn() = false
            override fun isRememberMe() = false
            override fun saveCredentials(userId: String?, token: String?, refreshToken: String?) {}
            override fun setLoggedIn(loggedIn: Boolean) {}
            override fun setRememberMe(rememberMe: Boolean) {}
            override fun getToken(): String? = null
            override fun getUserId(): String? = null
        }
        // Combines castingModule with a module of fakes and fixed values that the service
        // resolves.
        startKoin {
            modules(
                castingModule,
                module {
                    single<CastingManager> { Receiver() }
                    // Unconfined runs coroutines meant for the main dispatcher at once on the
                    // calling thread, so work started on it needs no real main thread.
                    single<CoroutineDispatcher>(CoroutineQualifiers.mainCoroutineQualifier) { Dispatchers.Unconfined }
                    single<M15Auth> { SignedIn }
                    // A default RemoteAppConfig and a fixed LocalAppConfig whose appConfigUrl is
                    // empty.
                    single { RemoteAppConfig() }
                    single {
                        LocalAppConfig(
                            tenant = "amcn", device = "mobile", network = "bbca", appConfigUrl = "", environment = "prod",
                            isTablet = false, useMockDataSource = false, buildType = "debug", buildVersion = "1",
                            defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0, deviceUUID = "device-1",
                            countryCode = "US", platform = "android", vendor = "test", platformVersion = "35",
                            applicationId = "app", mainActivityClassName = "Main", composeConfig = ComposeConfig(),
                        )
                    }
                    single { AnalyticsEventBus() }
                    single {
                        // The UrlResolver returns null for every key. The page lookup goes through
                        // loadContentById, which takes only an id.
                        ContentCompilerUseCase2(pages, EndpointPathUseCase(object : UrlResolver {
                            override fun resolveUrl(env: String?, endpointKey: String?, callback: Boolean?, params: Pair<String, String?>): String? = null
                        }, EnvironmentNameUseCase(noEnv)))
                    }
                },
            )
        }
        // Robolectric builds the service and runs its onCreate.
        val service = Robolectric.buildService(AmcnCastingService::class.java).create().get()

        // The second argument stays at 1_800_000 while the first moves from 10 seconds short of it
        // to equal it.
        service.onProgressUpdate(1_790_000, 1_800_000)
        service.onProgressUpdate(1_800_000, 1_800_000)
        // A repeated end report. It must not start a second lookup or load, which pagesAsked and
        // loaded.single() check below.
        service.onProgressUpdate(1_800_000, 1_800_000)
        // The load arrives later, so the main looper is idled in 20 ms steps for up to 5 seconds
        // until Receiver records one.
        val deadline = System.currentTimeMillis() + 5_000
        while (loaded.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        // Exactly one lookup, made with the id currentMediaId returned.
        assertEquals(listOf("video-player/e1"), pagesAsked)
        val next = loaded.single()
        // e2 is the nextVideoNid of the returned page, with the same prefix as the current id.
        assertEquals("video-player/e2", next.videoId)
        assertEquals(true, next.autoPlay)
        // shortMediaToken holds the sign-in result and token holds the access token.
        assertEquals("media-token", next.customMetaData!!.getString("shortMediaToken"))
        assertEquals("access-token", next.customMetaData!!.getString("token"))
    }
}
