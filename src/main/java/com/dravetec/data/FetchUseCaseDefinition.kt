/*
 * Koin definition that builds GeolocationUseCase and resolves its single constructor dependency
 * from the scope by inferred type.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.GeolocationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val FetchUseCaseDefinition: Function2<Scope, ParametersHolder, GeolocationUseCase> = { scope, _ ->
    GeolocationUseCase(scope.get())
}
