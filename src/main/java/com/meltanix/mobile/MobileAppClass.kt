package com.meltanix.mobile

import android.os.Build
import com.bbca.bbcafullepisodes.R
import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.AppClass
import com.dravetec.analytics.AnalyticsChainTracker
import com.dravetec.analytics.AnalyticsKoin
import com.dravetec.analytics.m_partical.MParticleAnalytics
import com.dravetec.analytics.newrelic.NewRelicAnalytics
import com.dravetec.core.analytics.AnalyticsEvent
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.routing.event_bus.DeepLinkEventBus
import com.dravetec.data.ServiceLocator
import com.dravetec.feature_flags.data.FeatureFlagRepositoryImpl
import com.dravetec.microapp.env_switcher.lib.di.envSwitcherModule
import com.dravetec.microapp.splash.KoinSetup
import com.meltanix.mobile.vm.MainViewModel
import java.util.Locale
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The application: builds the local config, starts the core services and the data layer, then
 * the global Koin (with [extraModules]) and the parts' own set-up.
 */
class MobileAppClass : AppClass() {

    override val extraModules: List<Module>
        // Each screen's module joins this list when its screen comes into the build: navigationModule,
        // collectionModule, categoryModule, detailsModule, browserModule, tableListModule,
        // textActionModule, liveTvModule, continueWatchingModule, settingsModule, genreModule.
        get() = listOf(bridges, envSwitcherModule)

    private val bridges = module {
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
        single { ServiceLocator.getM15AuthClient() }
        single { AmcnCoreServices.instance.networkClient }
        single { AmcnCoreServices.instance.routingStateBus }
        single { AmcnCoreServices.instance.eventBus }
        single { AmcnCoreServices.instance.watchlistManager }
    }

    override fun onCreate() {
        val localAppConfig = buildLocalAppConfig()
        // The core Koin comes first: Logger injects the tracker from it.
        AmcnCoreServices.instance.initialize(
        localAppConfig,
        analyticsTracker(),
        ScreenRouter(),
        this,
        FeatureFlagRepositoryImpl(appScope),
        )
        ServiceLocator.initialize(this, localAppConfig.useMockDataSource)
        super.onCreate()
        KoinSetup.init()
        AnalyticsKoin.ensureInitialized()
    }

    private fun buildLocalAppConfig(): LocalAppConfig {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val isTablet = resources.configuration.smallestScreenWidthDp >= 600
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

    // The SDK links: mParticle, then New Relic.
    private fun analyticsTracker(): AnalyticsTracker =
        AnalyticsChainTracker(MParticleAnalytics(NewRelicAnalytics(AnalyticsEvent())))
}
