package com.dravetec.data

import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.di.KoinHolder
import org.koin.core.module.Module
import org.koin.dsl.koinApplication

/** The app's local settings as the tests run it: the config URL is the stub server's. */
fun testLocalConfig(configUrl: String, network: String = "bbca") = LocalAppConfig(
    tenant = "dravetec", device = "mobile", network = network, appConfigUrl = configUrl, environment = "prod",
    isTablet = false, useMockDataSource = false, buildType = "debug", buildVersion = "1.0.0",
    defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0, deviceUUID = "device-1", countryCode = "US",
    platform = "android", vendor = "test", platformVersion = "35", applicationId = "com.bbca.bbcafullepisodes",
    mainActivityClassName = "MainActivity", composeConfig = ComposeConfig(),
)

/** Puts the given modules into the data layer's Koin application. */
fun startDataKoin(vararg modules: Module) {
    KoinHolder.app = koinApplication { modules(listOf(noRefreshModule) + modules.toList()) }
}

/** The auth module as the data layer's token authenticator sees it here: no session to refresh. */
val noRefreshModule = org.koin.dsl.module {
    single<com.dravetec.core.m15.auth.M15AuthRepository> {
        object : com.dravetec.core.m15.auth.M15AuthRepository {
            override suspend fun getMetadata() = Result.failure<Map<String, String>>(IllegalStateException("no refresh in tests"))
            override fun observeSession(): kotlinx.coroutines.flow.Flow<com.dravetec.core.provider.auth.model.M15Session> = TODO()
            override suspend fun isLoggedIn(): Result<Boolean> = TODO()
            override suspend fun login(authParams: com.dravetec.core.provider.auth.model.AuthParams): Result<com.dravetec.core.provider.auth.model.M15Identity> = TODO()
            override suspend fun fetchProfile(): Result<com.dravetec.core.provider.auth.model.UnAuthUser> = TODO()
            override suspend fun fetchToken(): Result<com.dravetec.core.provider.auth.model.AmcnToken> = TODO()
        }
    }
}

fun stopDataKoin() {
    KoinHolder.app.close()
}

/** Runs block on another thread and hands back its result or its failure. */
fun <T> offMain(block: () -> T): T {
    var result: Result<T>? = null
    Thread { result = runCatching(block) }.apply { start(); join() }
    return result!!.getOrThrow()
}

/** A user's access token from the stub server: a guest token, signed in with the given TV provider. */
fun stubUserToken(server: com.dravetec.stubserver.StubServer, mvpd: String = "cablco"): String {
    fun post(path: String, vararg headers: Pair<String, String>): String {
        val con = java.net.URL(server.baseUrl + path).openConnection() as java.net.HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        headers.forEach { con.setRequestProperty(it.first, it.second) }
        con.outputStream.use { it.write("{}".toByteArray()) }
        val body = con.inputStream.use { it.readBytes().decodeToString() }
        return com.google.gson.JsonParser.parseString(body).asJsonObject["data"].asJsonObject["accessToken"].asString
    }
    val guest = post("auth/v1/unauth", "X-AMCN-DEVICE-ID" to "device-1", "X-AMCN-NETWORK" to "bbca")
    return post("auth/v1/mvpd-auth", "Authorization" to "Bearer $guest", "X-AMCN-MVPD" to mvpd,
        "X-AMCN-ADOBE-ID" to "user-$mvpd", "X-AMCN-AUTH-TYPE" to "mvpd-auth")
}

/** The signed-in user as the interceptors see it: only the token is read. */
class TestAuth(private val token: String?) : com.dravetec.core.m15.auth.M15Auth {
    override fun getToken() = token
    override suspend fun refreshSession() = Result.failure<Unit>(IllegalStateException("no refresh in tests"))
    override suspend fun signIn(email: String, password: String, mvpd: String) = TODO()
    override suspend fun signOut() = TODO()
    override suspend fun deleteAccount() = TODO()
    override fun isSignedIn() = token != null
    override suspend fun isAuthenticated() = TODO()
    override fun observeSessionChanges() = kotlinx.coroutines.flow.emptyFlow<com.dravetec.core.provider.auth.model.M15Session>()
    override fun observeUserEvents() = TODO()
    override fun getCurrentProfile() = TODO()
    override suspend fun getAccountInfo() = TODO()
}

/** The app config the stub server answers, through the app's own source and mapper. */
fun stubRemoteConfig(server: com.dravetec.stubserver.StubServer, context: android.content.Context) =
    com.dravetec.data.remote.mapping.config.AppConfigMapper().convert(
        com.dravetec.data.remote.source.AppConfigDataSource(server.baseUrl, false, context)
            .fetchAppConfiguration(server.configUrl()).blockingGet(),
    )

/** The body of a GET on the stub server, as the given user. */
fun stubGet(server: com.dravetec.stubserver.StubServer, path: String, token: String): String =
    (java.net.URL(server.baseUrl + path).openConnection() as java.net.HttpURLConnection).run {
        setRequestProperty("Authorization", "Bearer $token")
        inputStream.use { it.readBytes().decodeToString() }
    }

/** The data layer's Koin on the stub server (config, [token]'s auth, resources, module mapper, geolocation) and the content repository over it. */
fun startStubContent(server: com.dravetec.stubserver.StubServer, context: android.content.Context, token: String?):
    Pair<com.dravetec.core.base_domain.model.config.RemoteAppConfig, com.dravetec.data.repository.ContentCompilerRepository> {
    val config = stubRemoteConfig(server, context)
    startDataKoin(org.koin.dsl.module {
        single { testLocalConfig(server.configUrl()) }
        single { config }
        single<com.dravetec.core.m15.auth.M15Auth> { TestAuth(token) }
        single<com.dravetec.core.message.AmcnResources> { com.dravetec.core.message.AmcnResourcesImpl() }
        single<com.dravetec.core.mapping.Mapper<*, *>> { com.dravetec.data.remote.mapping.content_compiler.ContentCompilerModuleMapper(false) }
        single<com.dravetec.data.remote.GeoLocationService> {
            com.dravetec.data.remote.source.GeoLocationDataSource("${config.endpoints.geolocationUrl}/",
                com.dravetec.data.remote.interceptors.AccessTokenInterceptor(), com.dravetec.data.remote.interceptors.HeadersInterceptor(),
                com.dravetec.data.remote.authenticators.TokenAuthenticator(), null, false)
        }
    })
    return config to com.dravetec.data.repository.ContentCompilerRepository(
        com.dravetec.data.remote.source.AuthorizedContentCompilerDataSource(config.endpoints.compilerUrl!!,
            com.dravetec.data.remote.interceptors.HeadersInterceptor(), com.dravetec.data.remote.interceptors.AccessTokenInterceptor(),
            com.dravetec.data.remote.authenticators.TokenAuthenticator(), com.dravetec.data.remote.interceptors.LocalMockInterceptor(),
            false, false, context))
}
