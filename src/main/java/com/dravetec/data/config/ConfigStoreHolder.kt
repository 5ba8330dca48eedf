/*
 * Persists an AuthConfiguration through the Koin-provided storage bound to the auth manager
 * configuration qualifier.
 */
package com.dravetec.data.config

import com.dravetec.auth.core.di.AuthQualifiers
import com.dravetec.compose_base.configuration.AuthConfiguration
import com.dravetec.compose_base.shared.data.storage.Storage
import com.dravetec.data.di.KoinAware
import org.koin.core.component.inject

class ConfigStoreHolder : KoinAware {

    /**
     * Resolved lazily on first use, so Koin must be running before saveState is called.
     */
    val configStore by inject<Storage<AuthConfiguration>>(
        qualifier = AuthQualifiers.authManagerConfigurationStorage,
    )

    fun saveState(newState: AuthConfiguration) {
        configStore.store(newState)
    }
}
