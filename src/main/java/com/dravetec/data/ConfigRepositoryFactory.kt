/*
 * Assembles the config repository from five scope-resolved sources plus the local app config held
 * by the shared core services object. The remote config service is looked up by explicit type; the
 * other four rely on Kotlin inferring each type from its constructor parameter, so each needs a
 * matching Koin definition.
 */
package com.dravetec.data

import com.dravetec.core.AmcnCoreServices
import com.dravetec.data.remote.AppConfigService
import com.dravetec.data.repository.ConfigRepositoryImpl
import com.dravetec.domain.repository.ConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigRepositoryFactory : (Scope, ParametersHolder) -> ConfigRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfigRepository {
        val service = scope.get<AppConfigService>()

        return ConfigRepositoryImpl(
            configDataSource = service,
            cacheConfigDataSource = scope.get(),
            switcherConfigCacheDataSource = scope.get(),
            assetsDataSource = scope.get(),
            authenticationManagerConfigurationDataSource = scope.get(),
            local = AmcnCoreServices.localAppConfig
        )
    }
}
