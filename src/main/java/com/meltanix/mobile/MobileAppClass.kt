/*
 * Starts the application in a fixed order inside onCreate. It builds the LocalAppConfig from
 * resources and device facts, starts the core services, the auth modules and the ServiceLocator,
 * and only then calls the base class, which brings up the global Koin with extraModules. The later
 * steps (screens Koin, analytics Koin, the mParticle and New Relic SDKs and their chain, the video
 * player, casting) read from that Koin through get(). The bridges module republishes objects from
 * AmcnCoreServices, ServiceLocator and the data layer's own Koin; its lambdas run lazily on first
 * request, so the earlier steps must be done first.
 */
package com.meltanix.mobile

import android.os.Build
import com.bbca.bbcafullepisodes.R
import androidx.work.Configuration
import com.dravetec.auth.core.AuthKoinModules
import com.dravetec.auth.core.AuthProviderContainer
import com.dravetec.auth.core.di.ExternalData
import com.dravetec.auth.mvpd.core.extension.MvpdAuthRepository
import com.dravetec.auth.mvpd.sdk.MvpdSdkAuthProvider
import com.dravetec.auth.mvpd.sdk.domain.MvpdSettings
import com.dravetec.casting.CastInitCallback
import com.dravetec.casting.CastingManager
import com.dravetec.casting.di.castingModule
import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.ads.NoInteractiveAds
import com.dravetec.core.AppClass
import com.dravetec.analytics.AnalyticsChainTracker
import com.dravetec.analytics.AnalyticsKoin
import com.dravetec.analytics.m_partical.MParticleAnalytics
import com.dravetec.analytics.newrelic.NewRelicAnalytics
import com.dravetec.core.analytics.AnalyticsEvent
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.provider.auth.model.AuthProviderType
import com.dravetec.core.utils.Logger
import com.dravetec.core.routing.event_bus.DeepLinkEventBus
import com.dravetec.data.ServiceLocator
import com.dravetec.data.di.KoinHolder
import com.dravetec.domain.usecase.AndroidApiUseCase
import com.dravetec.domain.usecase.ConfigSwitcherUseCase
import com.dravetec.domain.usecase.mvpd.GetMvpdListUseCase
import com.dravetec.domain.usecase.recently_watched.ClearRecentlyWatchedUseCase
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedByUrlUseCase
import com.dravetec.domain.usecase.watchlist.AddToWatchListUseCase
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import com.dravetec.domain.usecase.watchlist.RemoveFromWatchListUseCase
import com.dravetec.feature_flags.data.FeatureFlagRepositoryImpl
import com.dravetec.microapp.auth.mvpd_mobile.di.mvpdModule
import com.dravetec.microapp.category.di.categoryModule
import com.dravetec.microapp.collection.di.collectionModule
import com.dravetec.microapp.continuewatching.di.continueWatchingModule
import com.dravetec.microapp.details.di.detailsModule
import com.dravetec.microapp.env_switcher.lib.di.envSwitcherModule
import com.dravetec.microapp.genre.di.genreModule
import com.dravetec.microapp.livetv.di.liveTvModule
import com.dravetec.microapp.navigation.di.navigationModule
import com.dravetec.microapp.settings.di.settingsModule
import com.dravetec.microapp.table_list.di.tableListModule
import com.dravetec.microapp.textaction.di.textActionModule
import com.dravetec.microapp.video_player.AmcnVideoPlayer
import com.dravetec.microapp.video_player.aps.ApsManagerStandIn
import com.dravetec.microapp.video_player.model.ScreenProtection
import com.dravetec.microapp.video_player.player.ui.amc_plus.AmcPlusVideoPlayerUi
import com.dravetec.microapp.webview.di.browserModule
import com.dravetec.watchnext.WatchNextEventHandler
import com.mparticle.MParticle
import com.mparticle.MParticleOptions
import com.dravetec.microapp.splash.KoinSetup
import com.meltanix.mobile.vm.MainViewModel
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The application: builds the local config, starts the core services and the data layer, then
 * the global Koin (with [extraModules]) and the parts' own set-up.
 */
class MobileAppClass : AppClass(), Configuration.Provider {

    /**
     * A getter, so a new list is built on each read; bridges comes first, followed by the feature
     * modules.
     */
    override val extraModules: List<Module>
        get() = listOf(bridges, navigationModule, collectionModule, categoryModule, detailsModule, browserModule,
            tableListModule, envSwitcherModule, textActionModule, liveTvModule, continueWatchingModule, settingsModule,
            genreModule, mvpdModule, castingModule)

    // No manifest merger here, so no start-up provider: WorkManager asks the application.
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    // The SDK links: mParticle, then New Relic.
    private val newRelic = NewRelicAnalytics(AnalyticsEvent())
    /**
     * The same chain object is handed to the core services through analyticsTracker() before its
     * init call further down onCreate.
     */
    private val analyticsChain = MParticleAnalytics(newRelic)

    /**
     * Lives in the global Koin the base class starts; each single calls its source on the first
     * request and keeps that result, so AmcnCoreServices and ServiceLocator must be initialized
     * before anything injects from here.
     */
    private val bridges = module {
        // Created per ViewModelStoreOwner, so the activity keeps one MainViewModel across
        // configuration changes.
        viewModel { MainViewModel() }
        single { DeepLinkEventBus() }
        // Bridges from the core services and the data layer to what MainViewModel and the
        // activity inject from the global Koin.
        single { AmcnCoreServices.instance.analytics }
        single { AmcnCoreServices.instance.localAppConfig }
        single { AmcnCoreServices.instance.appConfig }
        single { AmcnCoreServices.instance.resources }
        single { AmcnCoreServices.instance.routingManager }
        single { AmcnCoreServices.instance.routingCommandBus }
        single { AmcnCoreServices.instance.platformUtils }
        single { AmcnCoreServices.instance.coreUtils }
        // Each ServiceLocator getter is read once per single, so even a getter that builds new
        // objects appears to injectors as one instance.
        single { ServiceLocator.getConfigLoader() }
        single { ServiceLocator.getStylingResolver() }
        single { ServiceLocator.getMessagesProvider() }
        single { ServiceLocator.getSearchUseCase() }
        single { ServiceLocator.getProfileUseCase() }
        single { ServiceLocator.getContentUseCase() }
        single { ServiceLocator.getTokenUseCase() }
        single { ServiceLocator.getLoginUseCase() }
        single { ServiceLocator.getLogoutUseCase() }
        single { ServiceLocator.getStylingProvider() }
        single { ServiceLocator.getFavoritesRepository() }
        single { ServiceLocator.getAuthSessionUseCase() }
        single { ServiceLocator.getRecentlyWatchedRepository() }
        // The watch history that detailsModule's GetRecentlyWatchedListUseCase reads.
        single { ServiceLocator.getPlaylistRepository() }
        // What settingsModule's language change (the restart) and sign-out clean-up (the EPG channels) read.
        single { ServiceLocator.getAuthRepository() }
        // A factory, so every injection asks ServiceLocator again instead of reusing the first
        // result.
        factory { ServiceLocator.getEpgModule() }
        // Registered under the IO qualifier only; a request for an unqualified CoroutineDispatcher
        // will not find it.
        single<CoroutineDispatcher>(CoroutineQualifiers.ioCoroutineQualifier) { Dispatchers.IO }
        single { ServiceLocator.getM15AuthClient() }
        single { AmcnCoreServices.instance.networkClient }
        single { AmcnCoreServices.instance.routingStateBus }
        single { AmcnCoreServices.instance.eventBus }
        single { AmcnCoreServices.instance.watchlistManager }
        // The data layer's use cases that the screens inject, over its repositories.
        factory { KoinHolder.app.koin.get<GetRecentlyWatchedByUrlUseCase>() }
        factory { KoinHolder.app.koin.get<ClearRecentlyWatchedUseCase>() }
        factory { KoinHolder.app.koin.get<GetWatchListUseCase>() }
        // Built here directly over the content-id repository instead of being forwarded to the
        // data layer's Koin.
        factory { AddToWatchListUseCase(ServiceLocator.getContentIdRepository()) }
        factory { RemoveFromWatchListUseCase(ServiceLocator.getContentIdRepository()) }
        factory { GetMvpdListUseCase(ServiceLocator.getRatingsRepository()) }
        // The environment switcher's list (the switcher config) and its restart.
        factory { ConfigSwitcherUseCase(ServiceLocator.getContentRepository()) }
        // get() resolves the constructor argument from this same global Koin.
        factory { AndroidApiUseCase(get()) }
    }

    override fun onCreate() {
        // Built first, because both the core services and the ServiceLocator take values from it.
        val localAppConfig = buildLocalAppConfig()
        // The core Koin comes first: Logger injects the tracker from it.
        AmcnCoreServices.instance.initialize(
        localAppConfig,
        analyticsTracker(),
        ScreenRouter(),
        this,
        FeatureFlagRepositoryImpl(appScope),
        )
        // The data layer's config storage comes from the auth modules.
        AuthKoinModules.initialize(ExternalData(this, listOf(AuthProviderContainer(AuthProviderType.MVPD,
            MvpdSdkAuthProvider(MvpdSettings(isStaging = false,
                softwareStatement = getString(R.string.auth_software_statement),
                stagingSoftwareStatement = getString(R.string.auth_software_statement),
                redirectUrl = getString(R.string.auth_redirect_url),
                requestorId = getString(R.string.auth_requestor_id),
                resourceIds = listOf(getString(R.string.auth_resource_id))), MvpdAuthRepository)))))
        // useMockDataSource is always false from buildLocalAppConfig, so the real data sources are
        // used.
        ServiceLocator.initialize(this, localAppConfig.useMockDataSource)
        // From here on the global Koin is running, so the get() calls below can resolve.
        super.onCreate()
        KoinSetup.init()
        AnalyticsKoin.ensureInitialized()
        // Started before the chain's init, with credentials taken from string resources.
        MParticle.start(MParticleOptions.builder(this)
            .credentials(getString(R.string.mparticle_key), getString(R.string.mparticle_secret)).build())
        newRelic.configure(this, getString(R.string.newrelic_app_token))
        // Runs after both SDKs are started and configured, since the chain wraps them.
        analyticsChain.init()
        // The two bare get() arguments are resolved from the global Koin by their parameter types.
        AmcnVideoPlayer.setupOnce(get(), ScreenProtection(false), this, AmcPlusVideoPlayerUi(), get(),
            WatchNextEventHandler(), NoInteractiveAds(), apsManager = ApsManagerStandIn())
        // CastingManager comes from castingModule in extraModules; the callback only logs either
        // outcome at debug level.
        get<CastingManager>().initialize(this, object : CastInitCallback {
            override fun onInitialized() = Logger.logDebug(TAG, "casting initialized")
            override fun onInitFailed() = Logger.logDebug(TAG, "casting unavailable")
        })
    }

    private fun buildLocalAppConfig(): LocalAppConfig {
        // Flag 0 asks for no extra package details; only versionName is read from it.
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // The 600dp smallest width is the tablet threshold: a 411dp phone gives "mobile", an 800dp
        // tablet gives "tablet".
        val isTablet = resources.configuration.smallestScreenWidthDp >= 600
        // device and isTablet come from the same check, so they always agree; nullable build and
        // package values fall back to empty strings.
        return LocalAppConfig(
        tenant = getString(R.string.app_tenant),
        device = if (isTablet) "tablet" else "mobile",
        network = getString(R.string.app_network),
        // The setting: the system property wins over the resource value.
        appConfigUrl = System.getProperty("app.config.url") ?: getString(R.string.app_config_url),
        environment = getString(R.string.app_environment),
        isTablet = isTablet,
        useMockDataSource = false,
        buildType = "release",
        buildVersion = packageInfo.versionName ?: "",
        defaultImagePlaceholderResId = R.drawable.channel_logo,
        defaultChannelLogoResId = R.drawable.channel_logo,
        deviceUUID = getOrCreateUuid(),
        countryCode = Locale.getDefault().country,
        platform = "android",
        vendor = Build.MANUFACTURER ?: "",
        platformVersion = Build.VERSION.RELEASE ?: "",
        applicationId = packageName,
        mainActivityClassName = MainActivity::class.java.name,
        composeConfig = ComposeConfig(),
        )
    }

    /**
     * Wraps the chain for the core services; onCreate calls it once while starting them.
     */
    private fun analyticsTracker(): AnalyticsTracker = AnalyticsChainTracker(analyticsChain)

    companion object {
        // The tag for the casting log lines.
        private const val TAG = "MobileAppClass"
    }
}
