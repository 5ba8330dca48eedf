/*
 * Returns the session store's getUserId value as the environment name; ConfigUseCase and
 * EndpointPathUseCase pass it on, and it may be null.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.BaseUseCase
import com.dravetec.domain.repository.SessionStore

/**
 * Returns the environment name from the env switcher preferences
 */
class EnvironmentNameUseCase(private val envSwitcherPreferencesRepository: SessionStore) : BaseUseCase<String?, EnvironmentNameUseCase.EnvironmentNameParams>(){
    override fun buildUseCaseFlow(params: EnvironmentNameParams): String? {
        return envSwitcherPreferencesRepository.getUserId()
    }

    class EnvironmentNameParams()
}
