/*
 * Builds the environment name use case from the scope's session store, which is passed as the use
 * case's preferences repository argument.
 */
package com.dravetec.data

import com.dravetec.domain.repository.SessionStore
import com.dravetec.domain.usecase.EnvironmentNameUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EnvironmentNameUseCaseFactory : (Scope, ParametersHolder) -> EnvironmentNameUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EnvironmentNameUseCase {
        val sessionStore = scope.get<SessionStore>()
        return EnvironmentNameUseCase(envSwitcherPreferencesRepository = sessionStore)
    }
}
