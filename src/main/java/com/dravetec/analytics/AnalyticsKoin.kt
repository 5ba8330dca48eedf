package com.dravetec.analytics

import com.dravetec.analytics.di.AnalyticsKoinComponent
import com.dravetec.analytics.di.AnalyticsModule
import com.dravetec.core.analytics.event_bus.AnalyticsEventBus
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.routing.event_bus.RoutingEventBus2
import com.dravetec.data.ServiceLocator
import com.dravetec.core.AmcnCoreServices
import com.dravetec.analytics.m_partical.MParticleAnalytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * Koin dependency injection setup specific to Analytics feature.
 * This module provides dependencies needed by the analytics library module.
 */
internal object AnalyticsKoin : AnalyticsKoinComponent {
    /**
     * Set only after setupKoin returns, so if setup throws the flag stays false and the next call
     * tries again.
     */
    @Volatile
    private var initialized = false

    /**
     * Sets up Koin dependency injection with Analytics-specific modules.
     */
    private fun setupKoin() {
        // Singles resolve from AmcnCoreServices on first injection and keep that instance; M15Auth
        // is a factory, so ServiceLocator is asked on every injection.
        val analyticsModule =
            module {
                // App Config
                single<LocalAppConfig> { AmcnCoreServices.localAppConfig }
                single<RemoteAppConfig> { AmcnCoreServices.appConfig }

                // Event Bus
                single<AnalyticsEventBus> { AmcnCoreServices.analyticsEventBus }
                single<RoutingEventBus2> { AmcnCoreServices.routingEventRelay }

                // M15 Auth
                factory<M15Auth> { ServiceLocator.getM15AuthClient() }

                // Coroutine dispatcher and scope used by MParticleAnalytics
                single<CoroutineDispatcher>(named(MParticleAnalytics::class.java.simpleName)) {
                    Dispatchers.IO
                }

                // Both the dispatcher and the scope use MParticleAnalytics' simple class name as
                // the qualifier, so renaming that class changes the key that lookups must use.
                // GlobalScope is never cancelled, so work launched on it outlives its caller.
                single<CoroutineScope>(named(MParticleAnalytics::class.java.simpleName)) {
                    GlobalScope
                }
            }

        // Initialize Koin with Analytics-specific modules
        AnalyticsModule.setApp(koinApplication { modules(analyticsModule) })
    }

    @Synchronized
    fun ensureInitialized(): AnalyticsKoin {
        if (!initialized) {
            // Setup runs once per process because the flag is checked and set under this lock.
            setupKoin()
            initialized = true
        }
        return this
    }
}
