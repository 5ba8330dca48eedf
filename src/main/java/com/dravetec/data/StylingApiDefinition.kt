/*
 * Builds the styles service for Koin from the styling base URL in ServiceLocator.fetchConfigModel
 * and a mock interceptor resolved from the scope. No auth interceptors are passed.
 */
package com.dravetec.data

import com.dravetec.data.remote.StylesService
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.source.StylesDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StylingApiDefinition(private val enabled: Boolean) :
    Function2<Scope, ParametersHolder, StylesService> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): StylesService {
        // A null styling URL throws a plain Exception, so resolution fails instead of yielding a
        // source without a base URL.
        val baseUrl =
            ServiceLocator.fetchConfigModel.endpoints().stylingBaseUrl() ?: throw Exception("styling base url is null")
        return StylesDataSource(
            baseUrl,
            scope.get<LocalMockInterceptor>(),
            enabled
        )
    }
}
