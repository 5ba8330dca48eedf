/*
 * Koin definition that builds a StylingUseCase typed to StylesEntity and resolves its one
 * dependency from the scope by inferred type.
 */
package com.dravetec.data

import com.dravetec.core.styling.model.entity.StylesEntity
import com.dravetec.domain.usecase.StylingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ProfileUseCaseDefinition: Function2<Scope, ParametersHolder, StylingUseCase<StylesEntity>> = { scope, _ ->
    StylingUseCase(scope.get())
}
