/*
 * Koin definition that builds the app config service from the service locator's config base URL,
 * the mock flag given at construction and one scope-resolved dependency.
 */
package com.dravetec.data

import com.dravetec.data.remote.AppConfigService
import com.dravetec.data.remote.source.AppConfigDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ApiClientFactory(private val mockEnabled: Boolean) : (Scope, ParametersHolder) -> AppConfigService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppConfigService {
        // Throws when the config model has no config base URL, so that config must be loaded
        // before this service is first resolved.
        val baseUrl = ServiceLocator.fetchConfigModel.endpoints().configBaseUrl()
            ?: throw Exception("base url is null")
        return AppConfigDataSource(baseUrl, mockEnabled,scope.get())
    }
}
