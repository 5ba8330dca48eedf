/*
 * Registers the switcher view model and four preference use cases. Each use case is built fresh
 * for each injection, around a SessionStore taken from get().
 */
package com.dravetec.microapp.env_switcher.lib.di

import com.dravetec.microapp.env_switcher.lib.EnvironmentSwitcherViewModel
import com.dravetec.microapp.env_switcher.lib.domain.CustomEnvDomain
import com.dravetec.microapp.env_switcher.lib.domain.DebugToggleDomain
import com.dravetec.microapp.env_switcher.lib.domain.EnvironmentsDomain
import com.dravetec.microapp.env_switcher.lib.domain.FeatureFlagDomain
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val envSwitcherModule = module {
    viewModel { EnvironmentSwitcherViewModel() }
    factory { CustomEnvDomain(get()) }
    factory { DebugToggleDomain(get()) }
    factory { EnvironmentsDomain(get()) }
    factory { FeatureFlagDomain(get()) }
}
