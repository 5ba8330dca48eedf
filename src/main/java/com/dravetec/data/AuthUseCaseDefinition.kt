/*
 * Koin definition that builds CheckSubscriptionUseCase from one dependency, resolved from the
 * scope by the inferred constructor type.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.auth.CheckSubscriptionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AuthUseCaseDefinition: Function2<Scope, ParametersHolder, CheckSubscriptionUseCase> = { scope, _ ->
    CheckSubscriptionUseCase(scope.get())
}
