/*
 * Calls AmcnCoreServices.initialize once, with a config, a router that builds no screens, an
 * analytics tracker and a feature-flag provider that emits nothing, then checks what the returned
 * services object holds. The caller's router and config come back as the very same instances.
 * Resources, app config and IO context are the object's own, and the scope, command bus and
 * watchlist manager only have to be reachable. It ends by checking that Logger sends a handled
 * error through the given tracker into the recording analytics event.
 */
package com.dravetec.core

import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.dravetec.analytics.AnalyticsChainTracker
import com.dravetec.core.analytics.AnalyticsEvent
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.feature_flags.FeatureFlagsModel
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.routing.Router
import com.dravetec.core.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * AmcnCoreServices registers only the first initialize of a process; the extra instrumented
 * package gives this test a sandbox (and so an AmcnCoreServices) of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.dravetec.core.di"])
class AmcnCoreServicesTest {
    /**
     * Returns null for every screen; nothing in this test navigates.
     */
    private class NoScreens : Router() {
        override fun createFragment(
            screenName: String, url: String?, action: String?, extras: Extras?,
            isModal: Boolean?, title: String?, subtitle: String?
        ): Fragment? = null
    }

    /**
     * Keeps only the message of each handled error, so the test can compare the list after Logger
     * reports one.
     */
    private class RecordedErrors : AnalyticsEvent() {
        val messages = mutableListOf<String>()
        override fun recordHandledError(throwable: Throwable, msg: String) {
            messages += msg
        }
    }

    /**
     * Only its identity is checked: initialize must hand back this exact instance as
     * localAppConfig.
     */
    private val localConfig = LocalAppConfig(
        tenant = "tenant", device = "android", network = "bbca", appConfigUrl = "http://localhost/config",
        environment = "prod", isTablet = false, useMockDataSource = false, buildType = "debug",
        buildVersion = "1.2.3.4", defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0,
        deviceUUID = "uuid", countryCode = "US", platform = "android", vendor = "vendor",
        platformVersion = "15", applicationId = "app", mainActivityClassName = "MainActivity",
        composeConfig = ComposeConfig(),
    )

    @Test
    fun startsWithTheCallersObjectsAndItsOwnServices() {
        val router = NoScreens()
        val errors = RecordedErrors()
        val services = AmcnCoreServices.initialize(
            localConfig, AnalyticsChainTracker(errors), router, RuntimeEnvironment.getApplication(),
            object : FeatureFlagsProvider {
                override fun getFeatureFlags(): Flow<FeatureFlagsModel> = emptyFlow()
            },
        )

        assertSame(router, services.router)
        assertSame(localConfig, services.localAppConfig)
        assertTrue(services.resources is AmcnResourcesImpl)
        // The instance's appConfig must be the same object the companion exposes, so both point at
        // one shared config.
        assertSame(services.appConfig, AmcnCoreServices.appConfig)
        assertEquals(Dispatchers.IO, services.ioContext)
        // These three are read but not asserted; the test only needs building each of them not to
        // throw.
        services.applicationScope
        services.routingCommandBus
        services.watchlistManager

        // Logger is given no tracker here, so this proves initialize wired the passed tracker into
        // it; only the message reaches RecordedErrors, not the exception.
        Logger.logErrorWithThrowable("tag", "load failed", IllegalStateException())
        assertEquals(listOf("load failed"), errors.messages)
    }
}
