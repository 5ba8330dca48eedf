/*
 * Builds the env switcher enabled use case from the session store resolved in the scope, passed in
 * as the use case's preferences repository argument.
 */
package com.dravetec.data

import com.dravetec.domain.repository.SessionStore
import com.dravetec.domain.usecase.EnvSwitcherEnabledUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EnvSwitcherEnabledUseCaseFactory : (Scope, ParametersHolder) -> EnvSwitcherEnabledUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EnvSwitcherEnabledUseCase {
        val sessionStore = scope.get<SessionStore>()
        return EnvSwitcherEnabledUseCase(envSwitcherPreferencesRepository = sessionStore)
    }
}
