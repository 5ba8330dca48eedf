/*
 * Koin definition that builds MessagesUseCase from one dependency resolved from the scope by
 * inferred type.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.MessagesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val UseCaseDefinition: Function2<Scope, ParametersHolder, MessagesUseCase> = { scope, _ ->
    MessagesUseCase(scope.get())
}
