/*
 * Returns the network client held by the shared core services object as the network status
 * provider, so Koin reuses that instance.
 */
package com.dravetec.data

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.networking.NetworkStatusProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NetworkingFactory : (Scope, ParametersHolder) -> NetworkStatusProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NetworkStatusProvider {
        return AmcnCoreServices.networkClient
    }
}
