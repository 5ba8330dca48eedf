/*
 * Loads the remote app configuration through the injected use case. On success it writes the
 * loaded values into the RemoteAppConfig instance held by Koin, then passes the loaded config on.
 * Callers get the freshly loaded object, while code that injected the shared instance reads the
 * updated fields from it. The copy happens inside the Single chain, so it runs only when something
 * subscribes.
 */
package com.dravetec.data.config

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ConfigRepository
import com.dravetec.data.di.KoinAware
import com.dravetec.domain.usecase.ConfigUseCase
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.inject

class RemoteConfigRepository constructor(private val loadAppConfigUseCase: ConfigUseCase<RemoteAppConfig>) :
    ConfigRepository,
    KoinAware {

    /**
     * Resolved lazily from Koin on first access, which here is the first successful load.
     * syncRemote changes this instance in place instead of replacing it, so every holder of the
     * same reference sees the new values.
     */
    val remoteConfig by inject<RemoteAppConfig>()

    /**
     * doOnSuccess runs before the value reaches the subscriber, so the shared config is already
     * updated when the caller sees the result. On error nothing is copied, and the shared config
     * keeps its earlier values.
     */
    override fun loadConfig(configUrl: String): Single<RemoteAppConfig> {
        return loadAppConfigUseCase.execute(ConfigUseCase.ConfigParams(configUrl))
            .doOnSuccess { syncRemote(appConfig = it) }
    }

    // Copies every value of the freshly loaded config into the shared instance
    private fun syncRemote(appConfig: RemoteAppConfig) {
        // Assigns field by field on the shared object; any field left out of this list keeps its
        // old value after a reload.
        remoteConfig.apply {
            val config = appConfig

            this.appVersionConfig = config.appVersionConfig
            this.purchaseConfig = config.purchaseConfig
            this.addImpressionsUrl = config.addImpressionsUrl
            this.authConfig = config.authConfig
            this.navigationConfig = config.navigationConfig
            this.adConfigApiUrl = config.adConfigApiUrl
            this.backdropImageUrl = config.backdropImageUrl
            this.playerConfig = config.playerConfig
            this.staticAuthSecretKey = config.staticAuthSecretKey
            this.subscriptionConfig = config.subscriptionConfig
            this.maintenanceConfig = config.maintenanceConfig
            this.serviceConfig = config.serviceConfig
            this.forceUpdateConfig = config.forceUpdateConfig
            this.geoConfig = config.geoConfig
            this.apiBaseUrl = config.apiBaseUrl
            this.legalConfig = config.legalConfig
            this.liveConfig = config.liveConfig
            this.analyticsConfig = config.analyticsConfig
            this.termsConfig = config.termsConfig
            this.supportConfig = config.supportConfig
            this.trackingConfig = config.trackingConfig
            this.ratingConfig = config.ratingConfig
            this.localizationConfig = config.localizationConfig
            this.watchlistConfig = config.watchlistConfig
            this.userConfig = config.userConfig
            this.parentalControlConfig = config.parentalControlConfig
            this.deepLinkConfig = config.deepLinkConfig
            this.featureFlags = config.featureFlags
            this.entitlementConfig = config.entitlementConfig
            this.downloadConfig = config.downloadConfig
            this.latestConfig = config.latestConfig
            this.webConfig = config.webConfig
            this.videoQuality = config.videoQuality
            this.profileConfig = config.profileConfig
            this.backgroundDataForPlayerProgress = config.backgroundDataForPlayerProgress
            this.homeScreenUrl = config.homeScreenUrl
            this.castConfig = config.castConfig
            this.settingsConfig = config.settingsConfig
            this.contentConfig = config.contentConfig
            this.imageConfig = config.imageConfig
            this.onboardingConfig = config.onboardingConfig
            this.tpUrl = config.tpUrl
            this.latestConfig = config.latestConfig
            this.pauseAd = config.pauseAd
            this.searchConfig = config.searchConfig
            this.notificationConfig = config.notificationConfig
        }
    }
}
