package com.dravetec.microapp.env_switcher.lib.domain

import com.dravetec.core.base_domain.usecase.BaseUseCase
import com.dravetec.domain.repository.SessionStore

/**
 * Stores the chosen environment: its name (EnvironmentNameUseCase), its key (EnvironmentKeyUseCase)
 * and its config URL.
 */
class CustomEnvDomain(private val envSwitcherPreferences: SessionStore) : BaseUseCase<Unit, CustomEnvDomain.Params>() {
    class Params(val environment: String, val clientId: String, val configUrl: String)

    override fun buildUseCaseFlow(params: Params) =
        envSwitcherPreferences.saveCredentials(params.environment, params.clientId, params.configUrl)
}
