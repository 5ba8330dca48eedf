/*
 * Loads the app config through ConfigRepositoryImpl in three ways: from a stub server, from its
 * cache after the server stops, and from the bundled asset once the cached copy is too old or
 * cleared. The cache's clock is the local var now, so moving it forward ages the cached copy
 * without waiting. A Storage backed by authConfig stands in for the auth manager's configuration
 * storage, so the test can see the auth URL the repository stores from a remote config.
 */
package com.dravetec.data

import com.dravetec.auth.core.di.AuthQualifiers
import com.dravetec.compose_base.configuration.AuthConfiguration
import com.dravetec.compose_base.shared.data.storage.Storage
import com.dravetec.data.common.SystemTimeProvider
import com.dravetec.data.config.ConfigStoreHolder
import com.dravetec.data.local.assets.AssetJsonReader
import com.dravetec.data.local.config.cache.AppConfigCache
import com.dravetec.data.local.config.cache.SwitcherConfigCache2
import com.dravetec.data.remote.source.AppConfigDataSource
import com.dravetec.data.repository.ConfigRepositoryImpl
import com.dravetec.stubserver.StubServer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigJobTest {
    private val server = StubServer.start()
    private val context = RuntimeEnvironment.getApplication()
    private val local = testLocalConfig(server.configUrl())
    private val authConfig = MutableStateFlow<AuthConfiguration?>(null)

    @After
    fun tearDown() {
        stopDataKoin()
        server.stop()
    }

    @Test
    fun configComesFromServerThenCacheThenAsset() {
        startDataKoin(module {
            single<android.content.Context> { context }
            single<Storage<AuthConfiguration?>>(AuthQualifiers.authManagerConfigurationStorage) {
                object : Storage<AuthConfiguration?> {
                    override val state: kotlinx.coroutines.flow.StateFlow<AuthConfiguration?> get() = authConfig
                    override fun store(value: AuthConfiguration?) { authConfig.value = value }
                }
            }
        })
        var now = System.currentTimeMillis()
        // The clock lambda reads now on each call, so the cache sees later changes to it.
        val cache = AppConfigCache(context, local) { now }
        val repository = ConfigRepositoryImpl(AppConfigDataSource(server.baseUrl, false, context), cache,
            SwitcherConfigCache2(context, local, SystemTimeProvider()), AssetJsonReader(), ConfigStoreHolder(), local)

        val remote = repository.loadConfig("prod", server.configUrl()).blockingGet()
        assertEquals("${server.baseUrl}content-compiler/api/v1/content/", remote.endpoints.baseUrl)
        // Loading a remote config pushes its auth URL into the Koin-provided storage as a side
        // effect.
        assertEquals("${server.baseUrl}auth/v1/", authConfig.value?.authUrl)

        // With the server down, the load can only succeed from the copy cached by the first call.
        server.stop()
        val cached = repository.loadConfig("prod", server.configUrl()).blockingGet()
        assertEquals(remote.endpoints.baseUrl, cached.endpoints.baseUrl)

        // a copy cached more than an hour ago is out of date: the bundled config is used instead
        now += TimeUnit.HOURS.toMillis(2)
        assertNull(repository.loadConfig("prod", server.configUrl()).blockingGet().endpoints.baseUrl)

        // After clear there is no cached copy at all, and the asset gives a config with no base
        // URL but a home entry point.
        cache.clear()
        val bundled = repository.loadConfig("prod", server.configUrl()).blockingGet()
        assertNull(bundled.endpoints.baseUrl)
        assertEquals("home", bundled.entryPoint?.screenID)
    }
}
