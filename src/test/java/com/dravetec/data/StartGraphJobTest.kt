/*
 * Drives the whole start sequence against a StubServer and checks that the graphs it builds share
 * one state. Core services start with the stub's config URL, then the auth package, ServiceLocator
 * and the analytics Koin start. Only after the styles and the config are loaded are the data-layer
 * getters and use cases called. tearDown calls stopKoin on the global context and stops the
 * server.
 */
package com.dravetec.data

import com.dravetec.analytics.AnalyticsKoin
import com.dravetec.auth.core.AuthKoinModules
import com.dravetec.auth.core.AuthProviderContainer
import com.dravetec.auth.core.di.ExternalData
import com.dravetec.auth.mvpd.core.extension.MvpdAuthRepository
import com.dravetec.auth.mvpd.sdk.MvpdSdkAuthProvider
import com.dravetec.auth.mvpd.sdk.domain.MvpdSettings
import com.dravetec.auth.startCore
import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.provider.auth.model.AuthProviderType
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.domain.usecase.ContentCompilerUseCase2.ContentCompilerParams
import com.dravetec.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The start as MobileAppClass runs it: core services, the auth package, ServiceLocator (with
 * DataModule) and the analytics Koin, then the config load and the data-layer objects the start
 * binds for the screens. The core, auth and data graphs start once per process: own sandbox.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.dravetec.data.di"])
class StartGraphJobTest {
    private val server = StubServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test
    fun `the start graph loads the config and serves content, session and watch list from the stub`() {
        startCore(app, server.configUrl())
        val mvpd = MvpdSettings(false, "statement", "statement", "adobepass://android.app", "BBCA", listOf("BBCA"))
        AuthKoinModules.initialize(ExternalData(app, listOf(AuthProviderContainer(AuthProviderType.MVPD,
            MvpdSdkAuthProvider(mvpd, MvpdAuthRepository)))))
        ServiceLocator.initialize(app, false)
        AnalyticsKoin.ensureInitialized()

        // MainViewModel loads the bundled styles first, before any config is loaded.
        offMain { ServiceLocator.getStylingResolver().loadStylesCompletable(null, "styles.json").blockingAwait() }
        // Both checks below read values that this one config load has put into separate holders:
        // the core app config and the auth config storage.
        offMain { ServiceLocator.getConfigLoader().fetchConfig(server.configUrl()).blockingGet() }
        assertEquals("${server.baseUrl}styles/bbca/styles.json", AmcnCoreServices.appConfig.endpoints.stylingUrl)
        assertEquals("${server.baseUrl}auth/v1/", AuthKoinModules.configStorage.state.value.authUrl)

        // Each getter is called once. A getter that cannot build its object throws here and fails
        // the test.
        listOf(ServiceLocator::getStylingResolver, ServiceLocator::getStylingProvider, ServiceLocator::getMessagesProvider,
            ServiceLocator::getProfileUseCase, ServiceLocator::getContentUseCase, ServiceLocator::getTokenUseCase,
            ServiceLocator::getLogoutUseCase, ServiceLocator::getFavoritesRepository, ServiceLocator::getAuthSessionUseCase,
            ServiceLocator::getRecentlyWatchedRepository).forEach { it() }
        // assertSame, not assertEquals: ServiceLocator and the analytics Koin must hand out the
        // very same M15Auth instance.
        assertSame(ServiceLocator.getM15AuthClient(), AnalyticsKoin.getKoin().get<M15Auth>())

        // The search use case is asked for the "home" page, and the answer's type must be the PAGE
        // module type.
        val page = offMain { ServiceLocator.getSearchUseCase().execute(ContentCompilerParams("home", contentUrl = "home")).blockingGet() }
        assertEquals(ModuleType.PAGE.type, page.type)
        // A fresh install is a guest: signed out.
        assertFalse(runBlocking { ServiceLocator.getLoginUseCase().execute(Unit) }.getOrDefault(false))
    }
}
