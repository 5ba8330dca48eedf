package com.dravetec.data.config

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ConfigRepository
import com.dravetec.domain.usecase.ConfigUseCase
import io.reactivex.rxjava3.core.Single
import java.lang.reflect.Modifier

/**
 * The start's config load (remote, then cache, then asset): each loaded config is copied into the
 * one RemoteAppConfig the app shares, as RemoteConfigRepository meant to (it names fields the
 * config no longer has).
 */
class AppConfigLoader(
    private val loadAppConfigUseCase: ConfigUseCase<RemoteAppConfig>,
    private val remoteConfig: RemoteAppConfig,
) : ConfigRepository {
    override fun fetchConfig(locale: String): Single<RemoteAppConfig> =
        loadAppConfigUseCase.execute(ConfigUseCase.ConfigParams(locale)).doOnSuccess { loaded ->
            RemoteAppConfig::class.java.declaredFields.filterNot { Modifier.isStatic(it.modifiers) }
                .forEach { it.isAccessible = true; it.set(remoteConfig, it.get(loaded)) }
        }
}
