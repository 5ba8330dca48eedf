package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.BaseUseCase
import com.dravetec.domain.repository.SessionStore

/**
 * Returns the flag stored in the env switcher preferences, or true when none is stored
 */
class EnvSwitcherEnabledUseCase(private val envSwitcherPreferencesRepository: SessionStore) : BaseUseCase<Boolean, Unit>() {
    override fun buildUseCaseFlow(params: Unit): Boolean {
        // A null from isLoggedIn yields true, so false is returned only when false is stored.
        return envSwitcherPreferencesRepository.isLoggedIn() ?: true
    }
}
