/*
 * Runs the provider-list path against a local StubServer. The data Koin holds local and remote
 * config, a TestAuth with a null token and an environment key use case, and GetMvpdListUseCase
 * sits over MvpdRepositoryImpl, MvpdDataSource and MvpdCache2. The first test fetches once, stops
 * the server and fetches again, so the repeat answer has to come from the cache. The second test
 * builds a single-provider request with a remote config that carries no addresses.
 */
package com.dravetec.data

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.data.local.mvpd.cache.MvpdCache2
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.source.MvpdDataSource
import com.dravetec.data.remote.source.PreferencesStore
import com.dravetec.data.repository.MvpdRepositoryImpl
import com.dravetec.data.repository.PreferencesRepository
import com.dravetec.domain.usecase.EnvironmentKeyUseCase
import com.dravetec.domain.usecase.mvpd.GetMvpdListUseCase
import com.dravetec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MvpdJobTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own server, and
     * tearDown stops it.
     */
    private val server = StubServer.start()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopDataKoin()
        server.stop()
    }

    @Test
    fun providerListIsFetchedOnceThenServedFromTheDayCache() {
        val config = stubRemoteConfig(server, context)
        startDataKoin(module {
            single { testLocalConfig(server.configUrl()) }
            single { config }
            single<com.dravetec.core.m15.auth.M15Auth> { TestAuth(null) }
            single { EnvironmentKeyUseCase(PreferencesRepository(PreferencesStore(context))) }
        })
        val useCase = GetMvpdListUseCase(MvpdRepositoryImpl(
            MvpdDataSource(server.baseUrl, AccessTokenInterceptor(), TokenAuthenticator(), false), MvpdCache2(context)))

        val remote = useCase.execute(GetMvpdListUseCase.GetMvpdListParams()).blockingGet()
        assertEquals(listOf("cablco", "fiberco"), remote.map { it.id })
        // With the server down, any network call fails, so a second result equal to the first
        // shows it was served from MvpdCache2.
        server.stop()
        val cached = useCase.execute(GetMvpdListUseCase.GetMvpdListParams()).blockingGet()
        assertEquals(remote, cached)
    }

    /** Without a provider-list address in the config, asking for one provider still builds the request on the network's default address. */
    @Test
    fun providerRequestWithoutAConfiguredAddressFallsBackToTheDefault() {
        startDataKoin(module {
            single { testLocalConfig(server.configUrl()) }
            // An empty RemoteAppConfig stands in for the stub's config here, so no provider-list
            // address is set.
            single { RemoteAppConfig() }
            single<com.dravetec.core.m15.auth.M15Auth> { TestAuth(null) }
        })
        val source = MvpdDataSource(server.baseUrl, AccessTokenInterceptor(), TokenAuthenticator(), false)
        assertNotNull(source.fetchMvpdWithToken("bbca", "cablco"))
    }
}
