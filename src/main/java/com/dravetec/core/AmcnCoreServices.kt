/*
 * Gives the rest of the app one place to fetch shared services, each backed by a Koin definition.
 * The caller must run initialize once, passing in the config, analytics, router, context and
 * feature-flag objects. initialize builds a Koin application from those objects plus the aux and
 * singleton modules and hands it to KoinAppHolder.registry. Each accessor property calls get()
 * from CoreKoinComponent on every read and keeps no cache of its own. The only stored state is the
 * initialized flag.
 */
package com.dravetec.core

import android.content.Context
import com.dravetec.core.alexa.event_bus.AlexaEventBus
import com.dravetec.core.alexa.event_bus.search.AlexaSearchEventBus
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.event_bus.AnalyticsEventBus
import com.dravetec.core.auth.event_bus.AuthEventBus
import com.dravetec.core.auth.event_bus.AuthEventBus2
import com.dravetec.core.auth.event_bus.AuthEventBusPublisher
import com.dravetec.core.auth.event_bus.AuthEventBusRelay
import com.dravetec.core.base_domain.background.BackgroundTaskManager
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.CoreKoinComponent
import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.di.KoinAppHolder
import com.dravetec.core.downloads.event_bus.DownloadsEventBus
import com.dravetec.core.environment.EnvironmentConfig
import com.dravetec.core.eventbus.EventBus
import com.dravetec.core.eventbus.EventBusDispatcher
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.networking.NetworkStatusProvider
import com.dravetec.core.routing.Router
import com.dravetec.core.routing.RoutingManager
import com.dravetec.core.routing.event_bus.RoutingCommandBus
import com.dravetec.core.routing.event_bus.RoutingEventBus
import com.dravetec.core.routing.event_bus.RoutingEventBus2
import com.dravetec.core.routing.event_bus.RoutingStateBus
import com.dravetec.core.utils.AdvertisingIdProvider
import com.dravetec.core.utils.CoreUtils2
import com.dravetec.core.video.SplashVideoEventBus
import com.dravetec.core.watchlist.WatchlistManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.get
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object AmcnCoreServices : CoreKoinComponent {

    /**
     * Returns the object itself, the same reference initialize returns.
     */
    val instance: AmcnCoreServices get() = this

    @Volatile
    private var initialized = false

    // Service Accessors
    val appConfig: RemoteAppConfig
        get() = get()

    val router: Router
        get() = get()

    val analytics: AnalyticsTracker
        get() = get()

    val environment: EnvironmentConfig
        get() = get()

    val resources: AmcnResources
        get() = get()

    val eventBus: EventBus
        get() = get()

    val eventBusDispatcher: EventBusDispatcher
        get() = get()

    /**
     * Resolves RoutingEventBus2, a separate registration from RoutingEventBus in
     * CoreSingletonsModule. No accessor here exposes RoutingEventBus, AuthEventBus or
     * BackgroundTaskManager.
     */
    val routingEventRelay: RoutingEventBus2
        get() = get()

    val routingStateBus: RoutingStateBus
        get() = get()

    val routingCommandBus: RoutingCommandBus
        get() = get()

    val routingManager: RoutingManager
        get() = get()

    val authEventRelay: AuthEventBus2
        get() = get()

    val alexaEventBus: AlexaEventBus
        get() = get()

    val alexaSearchEventBus: AlexaSearchEventBus
        get() = get()

    /**
     * The property name differs from the type it resolves, which is AdvertisingIdProvider.
     */
    val platformUtils: AdvertisingIdProvider
        get() = get()

    /**
     * The scope is looked up under a qualifier, so only a definition registered with that same
     * qualifier matches.
     */
    val applicationScope: CoroutineScope
        get() = get(CoroutineQualifiers.APPLICATION_COROUTINE_SCOPE_QUALIFIER)

    val featureFlags: FeatureFlagsProvider
        get() = get()

    val authEventChannel: AuthEventBusRelay
        get() = get()

    val watchlistManager: WatchlistManager
        get() = get()

    /**
     * Resolves a NetworkStatusProvider, whatever the property name suggests.
     */
    val networkClient: NetworkStatusProvider
        get() = get()

    val localAppConfig: LocalAppConfig
        get() = get()

    val analyticsEventBus: AnalyticsEventBus
        get() = get()

    val downloadsEventBus: DownloadsEventBus
        get() = get()

    val videoManager: SplashVideoEventBus
        get() = get()

    val authStateBus: AuthEventBusPublisher
        get() = get()

    val coreUtils: CoreUtils2
        get() = get()

    // Dispatchers are registered as CoroutineDispatcher under their qualifiers
    val ioContext: CoroutineContext
        get() = get<CoroutineDispatcher>(CoroutineQualifiers.IO_COROUTINE_QUALIFIER)

    /**
     * The lookup type must stay CoroutineDispatcher to match the registration. The result is only
     * widened to CoroutineContext on return.
     */
    val mainContext: CoroutineContext
        get() = get<CoroutineDispatcher>(CoroutineQualifiers.MAIN_COROUTINE_QUALIFIER)

    /**
     * Internal helper to initialize Koin with the core modules.
     * Used by [initialize].
     */
    fun configureKoin(
        localConfig: LocalAppConfig,
        analyticsTracker: AnalyticsTracker,
        routerInstance: Router,
        appContext: Context,
        featureFlagsProvider: FeatureFlagsProvider,
    ) {
        // Wraps each caller-supplied object in a single definition, so any later get of that type
        // returns that exact captured instance.
        val coreDependencies = module {
            single<Router> { routerInstance }
            single<LocalAppConfig> { localConfig }
            single<AnalyticsTracker> { analyticsTracker }
            single<FeatureFlagsProvider> { featureFlagsProvider }
            single<Context> { appContext }
        }

        // Calling configureKoin directly skips the initialized guard, so each call builds a new
        // Koin application and passes it to setApp.
        KoinAppHolder.registry.setApp(
            koinApplication {
                modules(
                    listOf(
                        coreDependencies,
                        CoreAuxModule.instance,
                        CoreSingletonsModule.instance
                    )
                )
            }
        )
    }

    /**
     * Locking on the object stops two threads from both reading initialized as false and building
     * two applications. A later call ignores its arguments. For example, a second initialize with
     * a different Router still leaves the first Router registered, and the call just returns this.
     */
    @Synchronized
    fun initialize(
        localAppConfig: LocalAppConfig,
        analytics: AnalyticsTracker,
        router: Router,
        context: Context,
        featureFlagRepository: FeatureFlagsProvider,
    ): AmcnCoreServices {
        if (!initialized) {
            this.configureKoin(
                localConfig = localAppConfig,
                analyticsTracker = analytics,
                routerInstance = router,
                appContext = context,
                featureFlagsProvider = featureFlagRepository,
            )
            // The flag is set only after configureKoin returns. If setup throws, initialized stays
            // false and the next call tries again.
            initialized = true
        }
        return this
    }

    /**
     * Registers core singletons such as event buses and managers.
     */
    object CoreSingletonsModule {

        /**
         * Each single builds its instance on first resolution and reuses it for the life of that
         * Koin application. Every bus resolved by the same type is therefore shared by all
         * callers.
         */
        val instance = module {
            single<AuthEventBus> { AuthEventBus() }
            single<AlexaEventBus> { AlexaEventBus() }
            single<AlexaSearchEventBus> { AlexaSearchEventBus() }
            single<RoutingStateBus> { RoutingStateBus() }
            single<RoutingEventBus> { RoutingEventBus() }
            single<DownloadsEventBus> { DownloadsEventBus() }
            single<EventBusDispatcher> { EventBusDispatcher() }
            single<EventBus> { EventBus() }
            single<AnalyticsEventBus> { AnalyticsEventBus() }
            single<SplashVideoEventBus> { SplashVideoEventBus() }
            single<BackgroundTaskManager> { BackgroundTaskManager() }
            single<RoutingEventBus2> { RoutingEventBus2() }
            single<RoutingCommandBus> { RoutingCommandBus() }
            single<WatchlistManager> { WatchlistManager() }
            single<AuthEventBus2> { AuthEventBus2() }
            single<AuthEventBusPublisher> { AuthEventBusPublisher() }
            single<AuthEventBusRelay> { AuthEventBusRelay() }
        }
    }

}
