/*
 * Wires the endpoint content compiler use case from two scope-resolved dependencies, the content
 * compiler repository and the endpoint path use case. Both are resolved before construction, so a
 * missing Koin definition for either fails the call.
 */
package com.dravetec.data

import com.dravetec.domain.repository.ContentCompilerRepository
import com.dravetec.domain.usecase.EndpointContentCompilerUseCase
import com.dravetec.domain.usecase.EndpointPathUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EndpointContentCompilerUseCaseFactory : (Scope, ParametersHolder) -> EndpointContentCompilerUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EndpointContentCompilerUseCase {
        val repository = scope.get<ContentCompilerRepository>()
        val endpointPathUseCase = scope.get<EndpointPathUseCase>()
        return EndpointContentCompilerUseCase(repository = repository, endpointPathUseCase = endpointPathUseCase)
    }
}
