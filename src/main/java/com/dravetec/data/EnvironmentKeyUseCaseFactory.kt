/*
 * Builds the environment key use case from the scope's session store, which is passed as the use
 * case's preferences repository argument.
 */
package com.dravetec.data

import com.dravetec.domain.repository.SessionStore
import com.dravetec.domain.usecase.EnvironmentKeyUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EnvironmentKeyUseCaseFactory : (Scope, ParametersHolder) -> EnvironmentKeyUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EnvironmentKeyUseCase {
        val sessionStore = scope.get<SessionStore>()
        return EnvironmentKeyUseCase(envSwitcherPreferencesRepository = sessionStore)
    }
}
