/*
 * Builds the session store as a preferences repository over the key-value store resolved from the
 * scope, which must have a KeyValueStore definition.
 */
package com.dravetec.data

import com.dravetec.data.remote.KeyValueStore
import com.dravetec.data.repository.PreferencesRepository
import com.dravetec.domain.repository.SessionStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RemoteRepositoryFactory : (Scope, ParametersHolder) -> SessionStore {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SessionStore {
        val dataSource = scope.get<KeyValueStore>()
        return PreferencesRepository(dataSource)
    }
}
