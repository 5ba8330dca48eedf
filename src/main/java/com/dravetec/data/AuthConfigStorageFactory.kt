/*
 * Hands Koin the auth configuration storage already held by the auth module object instead of
 * creating one, so resolution returns whatever that property holds.
 */
package com.dravetec.data

import com.dravetec.auth.core.AuthKoinModules
import com.dravetec.compose_base.configuration.AuthConfiguration
import com.dravetec.compose_base.shared.data.storage.Storage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthConfigStorageFactory : (Scope, ParametersHolder) -> Storage<AuthConfiguration> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Storage<AuthConfiguration> {
        return AuthKoinModules.configStorage
    }
}
