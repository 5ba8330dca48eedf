/*
 * Koin definition supplying the content compiler use case, imported as an alias of
 * ContentCompilerUseCase2, through the service locator's getSearchUseCase getter.
 */
package com.dravetec.microapp.video_player

import com.dravetec.data.ServiceLocator
import com.dravetec.domain.usecase.ContentCompilerUseCase2 as ContentCompilerUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val ContentCompilerUseCaseDefinition: Scope.(ParametersHolder) -> ContentCompilerUseCase = {
    ServiceLocator.getSearchUseCase()
}
