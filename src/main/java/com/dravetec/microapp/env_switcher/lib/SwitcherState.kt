package com.dravetec.microapp.env_switcher.lib

import com.dravetec.core.base_domain.model.config.switcher.Environment

/** The switcher screen: the environments to pick from and the two toggles. */
data class SwitcherState(
    val environments: List<Environment>,
    val isDebugEnabled: Boolean,
    val isEnvSwitcherEnabled: Boolean,
)
