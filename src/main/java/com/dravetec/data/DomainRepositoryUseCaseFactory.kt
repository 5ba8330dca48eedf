/*
 * Builds the content compiler use case around the content compiler repository resolved from the
 * scope; a new use case is created on each call.
 */
package com.dravetec.data

import com.dravetec.domain.repository.ContentCompilerRepository
import com.dravetec.domain.usecase.ContentCompilerUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DomainRepositoryUseCaseFactory : (Scope, ParametersHolder) -> ContentCompilerUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ContentCompilerUseCase {
        return ContentCompilerUseCase(scope.get<ContentCompilerRepository>())
    }
}
