/*
 * Builds the endpoint path use case from the URL resolver and the environment name use case, both
 * resolved from the scope. The resolver is passed as the use case's endpoint paths repository
 * argument.
 */
package com.dravetec.data

import com.dravetec.domain.repository.UrlResolver
import com.dravetec.domain.usecase.EndpointPathUseCase
import com.dravetec.domain.usecase.EnvironmentNameUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HandlerUseCaseFactory : (Scope, ParametersHolder) -> EndpointPathUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EndpointPathUseCase {
        val assetsRepository = scope.get<UrlResolver>()
        val environmentUseCase = scope.get<EnvironmentNameUseCase>()
        return EndpointPathUseCase(endpointPathsRepository = assetsRepository, environmentNameUseCase = environmentUseCase)
    }
}
