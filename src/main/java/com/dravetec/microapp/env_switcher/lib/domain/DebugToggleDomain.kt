package com.dravetec.microapp.env_switcher.lib.domain

import com.dravetec.core.base_domain.usecase.BaseUseCase
import com.dravetec.domain.repository.SessionStore

/** Stores whether debug mode is on (read back by EnvironmentsDomain). */
class DebugToggleDomain(private val envSwitcherPreferences: SessionStore) : BaseUseCase<Unit, DebugToggleDomain.Params>() {
    class Params(val enabled: Boolean)

    override fun buildUseCaseFlow(params: Params) = envSwitcherPreferences.setRememberMe(params.enabled)
}
