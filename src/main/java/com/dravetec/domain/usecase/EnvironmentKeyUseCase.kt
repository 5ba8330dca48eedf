/*
 * Returns the value of the session store's getToken each time it is built; the empty params class
 * only fills the BaseUseCase type slot.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.BaseUseCase
import com.dravetec.domain.repository.SessionStore

/**
 * Returns the environments key from the env switcher preferences
 */
class EnvironmentKeyUseCase(private val envSwitcherPreferencesRepository: SessionStore): BaseUseCase<String?, EnvironmentKeyUseCase.EnvironmentKeyParams>() {
    override fun buildUseCaseFlow(params: EnvironmentKeyParams): String? {
        return envSwitcherPreferencesRepository.getToken()
    }

    class EnvironmentKeyParams()
}
