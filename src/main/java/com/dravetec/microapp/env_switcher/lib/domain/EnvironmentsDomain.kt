package com.dravetec.microapp.env_switcher.lib.domain

import com.dravetec.core.base_domain.usecase.BaseUseCase
import com.dravetec.domain.repository.SessionStore

/** Whether debug mode is on; null when it was never set. */
class EnvironmentsDomain(private val envSwitcherPreferences: SessionStore) : BaseUseCase<Boolean?, EnvironmentsDomain.Params>() {
    class Params

    override fun buildUseCaseFlow(params: Params): Boolean? = envSwitcherPreferences.isRememberMe()
}
