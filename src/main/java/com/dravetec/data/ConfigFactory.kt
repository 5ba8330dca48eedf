/*
 * Creates a new config store holder for Koin on each call, with no dependencies taken from the
 * scope.
 */
package com.dravetec.data

import com.dravetec.data.config.ConfigStoreHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigFactory : (Scope, ParametersHolder) -> ConfigStoreHolder {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfigStoreHolder {
        return ConfigStoreHolder()
    }
}
