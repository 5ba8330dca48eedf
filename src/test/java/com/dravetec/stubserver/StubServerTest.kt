/*
 * Checks the stub server against the app's own data classes. It covers content pages per network
 * and device, the token endpoints with the entitlements that gate playback, and a watch list kept
 * per user. startKoin first fetches the remote app config from the server with Retrofit. It then
 * publishes a Koin app holding that config, a LocalAppConfig and a TokenHolder, closing any
 * earlier app. The mutable token field is state shared with the app's interceptors through
 * TokenHolder, so each test sets it before a request to choose which user makes it. call and token
 * reach the endpoints the app has no client for.
 */
package com.dravetec.stubserver

import com.dravetec.auth.core.mapper.NetworkTokenMapper
import com.dravetec.auth.core.networkapi.TokenResponse
import com.dravetec.core.auth.model.AuthModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.data.di.KoinHolder
import com.dravetec.data.noRefreshModule
import com.dravetec.data.remote.api.AppConfigApi
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.mapping.config.AppConfigMapper
import com.dravetec.data.remote.mapping.content_compiler.ContentCompilerModuleMapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.data.remote.model.video.request.VideoRequest
import com.dravetec.data.remote.source.ContentCompilerDataSource
import com.dravetec.data.remote.source.PlaybackSource
import com.dravetec.data.remote.source.WatchListSource
import com.dravetec.data.stubUserToken
import com.dravetec.data.repository.ContentCompilerRepository
import com.dravetec.data.repository.VideoRepositoryImpl
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.HttpURLConnection
import java.net.URL

/** The stub server answers the app's own data layer: pages, tokens and playback, the watch list. */
@RunWith(RobolectricTestRunner::class)
class StubServerTest {
    private val server = StubServer.start()
    /**
     * Replaced by each startKoin and closed in tearDown. It is null until a test starts one.
     */
    private var koin: KoinApplication? = null
    /** The access token the app's interceptors send. */
    private var token: String? = null

    @After
    fun tearDown() {
        // The safe call covers a test that failed before startKoin ran.
        koin?.close()
        server.stop()
    }

    /** The signed-in user as the app's interceptors see it: only the token is read. */
    private inner class TokenHolder : M15Auth {
        override fun getToken() = token
        /**
         * Refresh always fails with IllegalStateException, which the last test relies on for its
         * 401.
         */
        override suspend fun refreshSession() = Result.failure<Unit>(IllegalStateException("no refresh here"))
        override suspend fun signIn(email: String, password: String, mvpd: String): Result<String> = TODO()
        override suspend fun signOut(): Result<Unit> = TODO()
        override suspend fun deleteAccount(): Result<Boolean> = TODO()
        /**
         * Signed in exactly while a token is set.
         */
        override fun isSignedIn() = token != null
        override suspend fun isAuthenticated(): Result<Boolean> = TODO()
        override fun observeSessionChanges(): Flow<M15Session> = TODO()
        override fun observeUserEvents(): Flow<AuthModel> = TODO()
        override fun getCurrentProfile(): M15Model = TODO()
        override suspend fun getAccountInfo(): Result<AmcnToken> = TODO()
    }

    /** The data layer's Koin for a phone or tablet on [network], with the app config the server gives. */
    private fun startKoin(network: String = "bbca", tablet: Boolean = false) {
        // Only network and tablet vary. They pick the config URL, the device name and isTablet.
        val local = LocalAppConfig(tenant = "dravetec", device = if (tablet) "tablet" else "mobile", network = network,
            appConfigUrl = server.configUrl("prod", network), environment = "prod", isTablet = tablet, useMockDataSource = false,
            buildType = "debug", buildVersion = "1.0.0", defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0,
            deviceUUID = "device-1", countryCode = "US", platform = "android", vendor = "test", platformVersion = "35",
            isGeolocationVerificationEnabled = false, applicationId = "app", mainActivityClassName = "Main", composeConfig = ComposeConfig())
        // The remote config is fetched synchronously with blockingGet before the Koin app exists,
        // so it is bound as a ready value. An HTTP error here throws out of startKoin.
        val config = Retrofit.Builder().baseUrl(server.baseUrl).addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(AppConfigApi::class.java)
            .fetchAppConfiguration(local.appConfigUrl).map { AppConfigMapper().convert(it) }.blockingGet()
        // Closing the earlier app lets one test restart with another network or device.
        koin?.close()
        koin = koinApplication { modules(noRefreshModule, module {
            single { local }
            single { config }
            single<M15Auth> { TokenHolder() }
            // Type erasure makes this cast unchecked. It binds the mapper, built with the tablet
            // flag, under the nullable Mapper type.
            @Suppress("UNCHECKED_CAST")
            single { ContentCompilerModuleMapper(tablet) as Mapper<ContentCompilerModule?, ContentCompilerItem?> }
        }) }.also { KoinHolder.app = it }
    }

    /**
     * Reads the config of the current Koin app, and throws if startKoin has not run.
     */
    private val config get() = koin!!.koin.get<RemoteAppConfig>()

    /** A plain call for what the app has no call of its own for (the account endpoints, watch list changes). */
    private fun call(url: String, method: String, body: String?, vararg headers: Pair<String, String>): Pair<Int, String> {
        val con = URL(url).openConnection() as HttpURLConnection
        con.requestMethod = method
        headers.forEach { con.setRequestProperty(it.first, it.second) }
        // Setting doOutput and writing the body happen before responseCode is read, which is what
        // sends the request.
        if (body != null) con.apply { doOutput = true; outputStream.use { it.write(body.toByteArray()) } }
        // Error statuses are read from errorStream, which can be null, so the text falls back to
        // empty. For example, a 404 gives 404 paired with the error body or an empty string.
        val text = (if (con.responseCode < 400) con.inputStream else con.errorStream)?.use { it.readBytes().decodeToString() }.orEmpty()
        return con.responseCode to text
    }

    /** A token endpoint's answer read as the app reads it: TokenResponse, then NetworkTokenMapper. */
    private fun token(op: String, vararg headers: Pair<String, String>): AmcnToken {
        // Every token operation is a POST with an empty JSON object, and the test fails at once
        // unless the status is 200.
        val (code, body) = call(config.endpoints.authUrl + op, "POST", "{}", *headers)
        assertEquals(200, code)
        // The body's data field is decoded with kotlinx.serialization and then mapped to an
        // AmcnToken.
        return NetworkTokenMapper().convert(Json.decodeFromString(TokenResponse.serializer(), body).data)
    }

    /**
     * Runs block and returns the status of the HttpException it throws. If block succeeds or
     * throws anything else, the cast fails and so does the test.
     */
    private fun httpCode(block: () -> Any?) = (runCatching(block).exceptionOrNull() as HttpException).code()

    @Test
    fun pagesFollowDeviceAndNetwork() {
        // Restarts Koin for the given network and device, then loads the home page and returns its
        // lists.
        fun lists(network: String, tablet: Boolean): List<ContentCompilerItem> {
            startKoin(network, tablet)
            val source = ContentCompilerDataSource(config.endpoints.compilerUrl!!, null)
            return ContentCompilerRepository(source).loadContentById("home?ids=").blockingGet().children!!
        }
        val phone = lists("demo", false)
        assertEquals(listOf("My List", "Shows", "Continue Watching", "Preferences"), phone.map { it.properties?.title })
        // On a phone on demo, the second list holds the two demo shows.
        assertEquals(listOf("Night Signals", "Garden Rescue"), phone[1].children!!.map { it.properties?.title })
        // A tablet gets a different item type in the same list.
        assertEquals("promo_hero", lists("demo", true)[1].children!![0].type)
        assertEquals("Hidden Shores", lists("bbca", false)[1].children!![0].properties?.title)
        // a bbca show is no page on the demo network
        startKoin("demo")
        val demo = ContentCompilerRepository(ContentCompilerDataSource(config.endpoints.compilerUrl!!, null))
        // httpCode unwraps the error that blockingGet rethrows, here the 404 for a page of another
        // network.
        assertEquals(404, httpCode { demo.loadContentById("show/1001").blockingGet() })
    }

    @Test
    fun tokensCarryEntitlementsAndGatePlayback() {
        startKoin()
        // The unauth operation takes only a device id and gives a guest token.
        val guest = token("unauth", "X-AMCN-DEVICE-ID" to "dev-1")
        assertEquals(listOf("unauth"), guest.entitlements)
        // expireIn is compared with System.currentTimeMillis, so it is an epoch time in
        // milliseconds, and here it lies in the future.
        assertTrue(guest.expireIn > System.currentTimeMillis() && !guest.isExpiringSoon())

        // The playback source is built with the app's interceptors and authenticator, so requests
        // carry whatever token is set below.
        val videos = VideoRepositoryImpl(PlaybackSource(server.baseUrl, HeadersInterceptor(), AccessTokenInterceptor(), TokenAuthenticator(), false))
        val locked = "${server.baseUrl}playback/v1/video/v2-1001-e2"
        fun play() = videos.getVideo(locked, VideoRequest(null, false, null)).blockingGet()
        token = guest.token
        // A guest token lacks the entitlement for episode 2, so playback fails with 403.
        assertTrue(runCatching { play() }.exceptionOrNull()!!.message!!.contains("Error code 403"))

        // Upgrading uses the guest token as bearer, plus provider and Adobe ids. The new token's
        // entitlements replace unauth with mvpd-auth and add ob-sub-amcplus.
        val viewer = token("mvpd-auth", "Authorization" to "Bearer ${guest.token}", "X-AMCN-MVPD" to "cablco", "X-AMCN-ADOBE-ID" to "adobe-7")
        assertEquals(listOf("mvpd-auth", "ob-sub-amcplus"), viewer.entitlements)
        token = viewer.token
        val video = play()
        assertEquals("v2-1001-e2" to "acct-bbca", video.getId() to video.getAccountId())
        // bcAuthToken has three dot-separated parts, the shape of a JSON Web Token.
        assertEquals(3, video.bcAuthToken!!.split(".").size)

        // a refresh token is no access token, and a tampered token is refused
        token = viewer.refreshToken
        assertTrue(runCatching { play() }.exceptionOrNull()!!.message!!.contains("Error code 401"))
        // One added character changes the refresh token, and the server refuses it.
        assertEquals(401, call(config.endpoints.authUrl + "refresh", "POST", "{}", "Authorization" to "Bearer ${viewer.refreshToken}x").first)
        // Refreshing keeps the viewer's entitlements, while logout hands back a guest token.
        assertEquals(viewer.entitlements, token("refresh", "Authorization" to "Bearer ${viewer.refreshToken}").entitlements)
        assertEquals(listOf("unauth"), token("logout", "Authorization" to "Bearer ${viewer.refreshToken}").entitlements)
    }

    @Test
    fun watchListChangesPerUser() {
        startKoin()
        // Two users with different providers, each with its own watch list.
        val a = stubUserToken(server, "cablco")
        val b = stubUserToken(server, "fiberco")
        val url = config.endpoints.myStuffUrl!!
        // Built with the app's interceptors, so each fetch is made with the token field.
        val source = WatchListSource(server.baseUrl, HeadersInterceptor(), AccessTokenInterceptor(), LocalMockInterceptor(), TokenAuthenticator(), false)
        // Sets the shared token first, so the fetch is made as that user.
        fun list(user: String?): List<Pair<String?, String?>> {
            token = user
            return source.fetchWatchList().blockingGet().items!!.map { it.nid to it.type }
        }
        call(url, "POST", """{"nid":"1002"}""", "Authorization" to "Bearer $a")
        call(url, "POST", """{"nid":"1001-e1"}""", "Authorization" to "Bearer $a")
        // The list comes back newest first, with each item's type, so the episode added second
        // leads.
        assertEquals(listOf("1001-e1" to "episode", "1002" to "show"), list(a))
        // User b sees none of a's items.
        assertEquals(emptyList<Any>(), list(b))

        // Removal is by the item's nid in the path.
        call("$url/1002", "DELETE", null, "Authorization" to "Bearer $a")
        assertEquals(listOf("1001-e1" to "episode"), list(a))
        // Adding an nid the server has no content for gives 404.
        assertEquals(404, call(url, "POST", """{"nid":"nope"}""", "Authorization" to "Bearer $a").first)
        // without a token the source gets the server's 401 (the authenticator can't refresh here)
        assertEquals(401, httpCode { list(null) })
    }
}
