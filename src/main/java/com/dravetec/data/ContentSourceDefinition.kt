/*
 * Koin definition that builds the CatalogService as a CatalogDataSource from the configured API
 * base URL.
 */
package com.dravetec.data

import com.dravetec.data.remote.CatalogService
import com.dravetec.data.remote.source.CatalogDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContentSourceDefinition : Function2<Scope, ParametersHolder, CatalogService> {
    override fun invoke(p1: Scope, p2: ParametersHolder): CatalogService {
        // Throws if the config holds no API base URL, so nothing is built without a host.
        val baseUrl = ServiceLocator.fetchConfigModel.endpoints().apiBaseUrl() ?: throw Exception("base Url can not be null")
        return CatalogDataSource(
            baseUrl = baseUrl
        )
    }
}
