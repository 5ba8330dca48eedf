package com.dravetec.stubserver

import com.dravetec.core.auth.model.AuthModel
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.data.di.KoinHolder
import com.dravetec.data.remote.api.AppConfigApi
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.mapping.config.AppConfigMapper
import com.dravetec.data.remote.mapping.content_compiler.ContentCompilerModuleMapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.data.remote.source.ContentCompilerDataSource
import com.dravetec.data.remote.source.WatchListSource
import com.dravetec.data.repository.ContentCompilerRepository
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.Flow
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class StubServerTest {
    private val server = StubServer.start()
    private var koin: KoinApplication? = null

    private class Response(val code: Int, val body: String, private val headers: Map<String?, List<String>>) {
        fun header(name: String) = headers.entries.firstOrNull { it.key.equals(name, true) }?.value?.first()
        fun json(): JsonObject = JsonParser.parseString(body).asJsonObject
    }

    @After
    fun tearDown() {
        koin?.close()
        server.stop()
    }

    private fun call(path: String, method: String = "GET", body: String? = null, vararg headers: Pair<String, String>): Response {
        val url = if (path.startsWith("http")) path else server.baseUrl + path
        val con = URL(url).openConnection() as HttpURLConnection
        con.requestMethod = method
        headers.forEach { con.setRequestProperty(it.first, it.second) }
        if (body != null) con.apply { doOutput = true; outputStream.use { it.write(body.toByteArray()) } }
        val text = (if (con.responseCode < 400) con.inputStream else con.errorStream)?.use { it.readBytes().decodeToString() }.orEmpty()
        return Response(con.responseCode, text, con.headerFields)
    }

    private fun token(op: String, vararg headers: Pair<String, String>) =
        call("auth/v1/$op", "POST", "{}", *headers).json()["data"].asJsonObject

    private fun claims(jwt: String) = JsonParser.parseString(String(Base64.getUrlDecoder().decode(jwt.split(".")[1]))).asJsonObject

    private fun bearer(t: JsonObject, key: String = "accessToken") = "Authorization" to "Bearer ${t[key].asString}"

    /** The app's Retrofit API [T] on [base], sending [token] as the app's access token interceptor would. */
    private inline fun <reified T> api(base: String, token: String? = null): T = Retrofit.Builder().baseUrl(base)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().apply { token?.let { header("Authorization", "Bearer $it") } }.build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build().create(T::class.java)

    private fun endpoints(env: String, network: String) =
        api<AppConfigApi>(server.baseUrl).fetchAppConfiguration(server.configUrl(env, network)).blockingGet().config.endpoints

    private fun contentRepositoryConfig(network: String, tablet: Boolean) = LocalAppConfig(tenant = "dravetec",
        device = if (tablet) "tablet" else "mobile", network = network, appConfigUrl = server.configUrl("prod", network),
        environment = "prod", isTablet = tablet, useMockDataSource = false, buildType = "debug", buildVersion = "1.0.0",
        defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0, deviceUUID = "device-1", countryCode = "US",
        platform = "android", vendor = "test", platformVersion = "35", isGeolocationVerificationEnabled = false,
        applicationId = "app", mainActivityClassName = "Main", composeConfig = ComposeConfig())

    /** The app's content repository over its content compiler source, for a phone or a tablet on [network]. */
    private fun contentRepository(network: String, tablet: Boolean): ContentCompilerRepository {
        val local = contentRepositoryConfig(network, tablet)
        koin?.close()
        koin = koinApplication { modules(module {
            single { local }
            @Suppress("UNCHECKED_CAST")
            single { ContentCompilerModuleMapper(tablet) as Mapper<ContentCompilerModule?, ContentCompilerItem?> }
        }) }.also { KoinHolder.app = it }
        return ContentCompilerRepository(ContentCompilerDataSource(endpoints("prod", network).compilerUrl!!, null))
    }

    @Test
    fun pagesFollowDeviceAndNetwork() {
        fun lists(network: String, tablet: Boolean) =
            contentRepository(network, tablet).loadContentById("home").blockingGet().children!![0].children!!
        val phone = lists("demo", false)
        assertEquals(listOf("Shows", "Continue Watching", "My List"), phone.map { it.properties?.title })
        assertEquals(listOf("Night Signals", "Garden Rescue"), phone[0].children!!.map { it.properties?.title })
        assertEquals("promo_hero", lists("demo", true)[0].children!![0].type)
        assertEquals("Hidden Shores", lists("bbca", false)[0].children!![0].properties?.title)
        // a bbca show is no page on the demo network, and there is no staging environment
        val missing = runCatching { contentRepository("demo", false).loadContentById("show/1001").blockingGet() }
        assertEquals(404, (missing.exceptionOrNull() as HttpException).code())
        assertEquals(404, call("config/staging/demo/app-config.json").code)
    }

    @Test
    fun tokensCarryEntitlementsAndGatePlayback() {
        val unauth = token("unauth", "X-AMCN-DEVICE-ID" to "dev-1")
        assertEquals("unauth", claims(unauth["accessToken"].asString)["entitlements"].asString)
        val locked = "playback/v1/video/v2-1001-e2"
        assertEquals(403, call(locked, "POST", "{}", bearer(unauth)).code)

        val mvpd = token("mvpd-auth", bearer(unauth), "X-AMCN-MVPD" to "cablco", "X-AMCN-ADOBE-ID" to "adobe-7")
        val access = claims(mvpd["accessToken"].asString)
        assertEquals("cablco", access["mvpd"].asString)
        assertTrue(access["exp"].asLong > System.currentTimeMillis() / 1000)
        call(locked, "POST", "{}", bearer(mvpd)).let {
            assertEquals(200, it.code)
            assertTrue(it.header("X-Amcn-Bc-Jwt")!!.split(".").size == 3)
        }
        // a refresh token is no access token, and a tampered token is refused
        assertEquals(401, call(locked, "POST", "{}", bearer(mvpd, "refreshToken")).code)
        assertEquals(401, call(locked, "POST", "{}", "Authorization" to "Bearer ${mvpd["accessToken"].asString}x").code)
        val refreshed = token("refresh", bearer(mvpd, "refreshToken"))
        assertEquals("mvpd-auth,ob-sub-amcplus", claims(refreshed["accessToken"].asString)["entitlements"].asString)
        assertEquals("unauth", claims(token("logout", bearer(mvpd, "refreshToken"))["accessToken"].asString)["auth_type"].asString)
    }

    /** The signed-in user as the app's interceptors see it: only the token is read. */
    private class TokenHolder(private val token: String) : M15Auth {
        override fun getToken() = token
        override suspend fun refreshSession() = Result.failure<Unit>(IllegalStateException("no refresh here"))
        override suspend fun signIn(email: String, password: String, mvpd: String): Result<String> = TODO()
        override suspend fun signOut(): Result<Unit> = TODO()
        override suspend fun deleteAccount(): Result<Boolean> = TODO()
        override fun isSignedIn() = true
        override suspend fun isAuthenticated(): Result<Boolean> = TODO()
        override fun observeSessionChanges(): Flow<M15Session> = TODO()
        override fun observeUserEvents(): Flow<AuthModel> = TODO()
        override fun getCurrentProfile(): M15Model = TODO()
        override suspend fun getAccountInfo(): Result<AmcnToken> = TODO()
    }

    /** The app's watch list source for the user of [token], with the app config the server gives. */
    private fun watchListSource(token: String): WatchListSource {
        val config = AppConfigMapper().convert(api<AppConfigApi>(server.baseUrl).fetchAppConfiguration(server.configUrl()).blockingGet())
        koin?.close()
        koin = koinApplication { modules(module {
            single { contentRepositoryConfig("bbca", false) }
            single { config }
            single<M15Auth> { TokenHolder(token) }
        }) }.also { KoinHolder.app = it }
        return WatchListSource(server.baseUrl, HeadersInterceptor(), AccessTokenInterceptor(), LocalMockInterceptor(), TokenAuthenticator(), false)
    }

    @Test
    fun watchListChangesPerUser() {
        val a = token("unauth", "X-AMCN-DEVICE-ID" to "dev-a")["accessToken"].asString
        val b = token("unauth", "X-AMCN-DEVICE-ID" to "dev-b")["accessToken"].asString
        val url = endpoints("prod", "bbca").myStuffUrl!!
        fun list(token: String) = watchListSource(token).fetchWatchList().blockingGet().items!!
        call(url, "POST", """{"nid":"1002"}""", "Authorization" to "Bearer $a")
        call(url, "POST", """{"nid":"1001-e1"}""", "Authorization" to "Bearer $a")
        assertEquals(listOf("1001-e1" to "episode", "1002" to "show"), list(a).map { it.nid to it.type })
        assertEquals(0, list(b).size)

        call("$url/1002", "DELETE", null, "Authorization" to "Bearer $a")
        assertEquals(listOf("1001-e1"), list(a).map { it.nid })
        assertEquals(404, call(url, "POST", """{"nid":"nope"}""", "Authorization" to "Bearer $a").code)
        // without a token the source gets the server's 401 (the authenticator can't refresh here)
        assertEquals(401, (runCatching { list("") }.exceptionOrNull() as HttpException).code())
    }
}
