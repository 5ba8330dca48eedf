package com.dravetec.microapp.env_switcher.lib.domain

import com.dravetec.core.base_domain.usecase.BaseUseCase
import com.dravetec.domain.repository.SessionStore

/** Stores whether the environment switcher is on (read back by EnvSwitcherEnabledUseCase). */
class FeatureFlagDomain(private val envSwitcherPreferences: SessionStore) : BaseUseCase<Unit, FeatureFlagDomain.Params>() {
    class Params(val enabled: Boolean)

    override fun buildUseCaseFlow(params: Params) = envSwitcherPreferences.setLoggedIn(params.enabled)
}
