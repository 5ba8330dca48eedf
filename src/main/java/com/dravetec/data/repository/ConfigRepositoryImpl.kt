/*
 * Loads the app configuration and the per-network environment list, preferring remote fetches and
 * falling back to cached copies or bundled JSON assets. For the app config, loadRemoteAppConfig
 * keeps whichever of the remote and bundled configs has the higher configVersion and caches it, or
 * on failure picks between the cache and the bundled asset. loadConfig then maps that result to
 * the domain model and stores derived state in the ConfigStoreHolder. loadSwitchers reads the
 * switcher cache or the remote service, maps the response and keeps only the environments of the
 * requested network alias.
 */
package com.dravetec.data.repository

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.base_domain.model.config.switcher.Environment
import com.dravetec.core.base_domain.model.config.switcher.SwitcherConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.utils.Logger
import com.dravetec.data.config.AppConfigMapper as AuthenticationManagerConfigurationMapper
import com.dravetec.data.config.AppConfigurationToAuthenticationManagerConfigurationSrc
import com.dravetec.data.config.ConfigStoreHolder
import com.dravetec.data.local.assets.AssetStore
import com.dravetec.data.local.config.cache.AppConfigurationCache
import com.dravetec.data.local.config.cache.SwitcherConfigCache
import com.dravetec.data.remote.AppConfigService
import com.dravetec.data.remote.model.config.RemoteAppConfigurationResponse
import com.dravetec.data.remote.model.config.SwitcherConfigResponse
import com.dravetec.domain.repository.ConfigRepository
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class ConfigRepositoryImpl(
    private val configDataSource: AppConfigService,
    private val cacheConfigDataSource: AppConfigurationCache,
    private val switcherConfigCacheDataSource: SwitcherConfigCache,
    private val assetsDataSource: AssetStore,
    private val authenticationManagerConfigurationDataSource: ConfigStoreHolder,
    private val local: LocalAppConfig
) : ConfigRepository {

    private val configMapper = AuthenticationManagerConfigurationMapper()

    override fun loadConfig(environment: String?, configUrl: String): Single<RemoteAppConfig> {
        Logger.logDebug(ConfigRepositoryImpl::class.java.simpleName, "::load app config from remote")

        // This emits an error only if the fallback inside loadRemoteAppConfig or the domain
        // mapping fails. saveState runs only after mapping succeeds, and combines the injected
        // local config with the mapped remote config.
        return loadRemoteAppConfig(environment, configUrl)
            .map(AppConfigMapper)
            .doOnSuccess { remoteConfig ->
                authenticationManagerConfigurationDataSource.saveState(
                    configMapper.convert(
                        AppConfigurationToAuthenticationManagerConfigurationSrc(
                            local,
                            remoteConfig
                        )
                    )
                )
            }
    }

    override fun loadSwitchers(configUrl: String, network: String): Single<List<Environment>> {
        // A cached switcher config is always used while it is fresh, so the remote switcher config
        // is fetched only while the cache is empty or out of date.
        return (if (switcherConfigCacheDataSource.isCached()) {
            Logger.logDebug(
                ConfigRepositoryImpl::class.java.simpleName,
                "::load switcher config from cache"
            )
            loadCachedSwitcherConfig()
        } else {
            Logger.logDebug(
                ConfigRepositoryImpl::class.java.simpleName,
                "::load switcher config from remote"
            )
            loadRemoteSwitcherConfig(configUrl)
        })
            .map(SwitcherConfigMapper)
            .map(NetworkSwitcherFilter(network))
    }

    fun loadRemoteAppConfig(environment: String?, configUrl: String) = configDataSource.fetchAppConfiguration(configUrl)
        .flatMap {
            // A null environment falls back to "prod"; for example, "QA" reads
            // configs/qa-config.json from the assets.
            val env = environment?.lowercase() ?: "prod"
            val localData = assetsDataSource.readAsset("configs/$env-config.json")
            val gson = Gson()
            // A failure while reading or parsing the asset here reaches onErrorResumeNext below,
            // the same as a failed fetch.
            val localConfig = gson.fromJson(localData, RemoteAppConfigurationResponse::class.java)
            // The bundled config wins when its version is newer than the remote one
            when {
                // Example: bundled version 5 against remote 4 picks the bundled config; on equal
                // versions the remote one is kept.
                localConfig.config.configVersion > it.config.configVersion -> {
                    Logger.logDebug(
                        ConfigRepositoryImpl::class.java.simpleName,
                        ":: get local config.json due to highest configValue number"
                    )
                    Single.just(localConfig)
                }
                else -> {
                    Single.just(it)
                }
            }
        }
        .doOnSuccess(ConfigCacheWriter(cacheConfigDataSource))
        .onErrorResumeNext {
            Logger.logDebug(
                ConfigRepositoryImpl::class.java.simpleName,
                ":: get config.json from cache if exist or from assets folder"
            )
            val cachedConfig = if (cacheConfigDataSource.isCached())
                cacheConfigDataSource.data as RemoteAppConfigurationResponse?
            else null

            // A cache with nothing usable is cleared before falling back to the bundled asset.
            if (cachedConfig == null) {
                cacheConfigDataSource.clear()
            }

            // The bundled asset is read again here; if reading or parsing fails now, the error
            // reaches the caller, since there is no further fallback.
            val env = environment?.lowercase() ?: "prod"
            val localData = assetsDataSource.readAsset("configs/$env-config.json")
            val gson = Gson()
            val localConfig =
                gson.fromJson(localData, RemoteAppConfigurationResponse::class.java)
            // Example: no cache yields the bundled config; cached 6 with bundled 7 yields bundled;
            // cached 7 with bundled 7 or less yields cached. Neither result is written back to the
            // cache.
            when {
                cachedConfig == null -> {
                    Single.just(localConfig)
                }
                localConfig.config.configVersion > cachedConfig.config.configVersion -> {
                    Logger.logDebug(
                        ConfigRepositoryImpl::class.java.simpleName,
                        "error:: get local config.json due to highest configValue number"
                    )
                    Single.just(localConfig)
                }
                else -> Single.just(cachedConfig)
            }
        }

    /**
     * The cache must hold data: a null value throws inside fromCallable and is emitted as an
     * error. loadSwitchers calls this only after isCached returns true.
     */
    fun loadCachedSwitcherConfig() =
        Single.fromCallable {
            switcherConfigCacheDataSource.data!! as SwitcherConfigResponse
        }

    fun loadRemoteSwitcherConfig(configUrl: String) =
        configDataSource.fetchSwitcherConfig(configUrl)
            .doOnSuccess(SwitcherConfigCacheWriter(this, switcherConfigCacheDataSource))
            .onErrorResumeNext { throwable ->
                Logger.logDebug(
                    ConfigRepositoryImpl::class.java.simpleName,
                    ":: get switcher_config.json from cache if exist or from assets folder"
                )
                // Unlike the app config, there is no bundled asset fallback. When reached through
                // loadSwitchers, isCached was just false, so unless the cache has been filled
                // since then, the cache is cleared and the original error is passed on.
                val cachedSwitcherConfig = if (switcherConfigCacheDataSource.isCached())
                    switcherConfigCacheDataSource.data
                else null
                if (cachedSwitcherConfig == null) {
                    switcherConfigCacheDataSource.clear()
                    Single.error(throwable)
                } else
                    Single.just(cachedSwitcherConfig)
            }

    private object AppConfigMapper :
        Function<RemoteAppConfigurationResponse, RemoteAppConfig> {

        override fun apply(t: RemoteAppConfigurationResponse) = toDomain(t)

        private fun toDomain(it: RemoteAppConfigurationResponse): RemoteAppConfig {
            return com.dravetec.data.remote.mapping.config.AppConfigMapper().convert(it)
        }
    }

    private object SwitcherConfigMapper :
        Function<SwitcherConfigResponse, SwitcherConfig> {

        override fun apply(t: SwitcherConfigResponse) = toDomain(t)

        private fun toDomain(it: SwitcherConfigResponse): SwitcherConfig {
            return com.dravetec.data.remote.mapping.config.switcher.SwitcherConfigMapper().convert(it)
        }
    }

    private class NetworkSwitcherFilter(private val network: String) :
        Function<SwitcherConfig, List<Environment>> {

        override fun apply(t: SwitcherConfig) = filterByNetwork(t)

        /**
         * Example: with network "beta" and a networkList holding aliases "alpha" and "beta", the
         * configUrls of the "beta" entry are emitted; a null list or no matching alias yields an
         * empty list rather than an error.
         */
        private fun filterByNetwork(switcherConfig: SwitcherConfig) =
            switcherConfig.networkList?.firstOrNull { it.alias == network }?.configUrls
                ?: emptyList()
    }
}
