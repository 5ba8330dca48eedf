/*
 * Tells Koin how to build an ObserveAuthenticationUseCase: each invocation resolves M15Auth from
 * the requesting scope and ignores the parameters, so M15Auth must already be registered in that
 * scope.
 */
package com.dravetec.data

import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.domain.usecase.auth.ObserveAuthenticationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory definition for ObserveAuthenticationUseCase */
object AuthUseCaseDefinition3 : Function2<Scope, ParametersHolder, ObserveAuthenticationUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ObserveAuthenticationUseCase =
        ObserveAuthenticationUseCase(
            scope.get<M15Auth>(),
        )
}
