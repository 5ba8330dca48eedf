/*
 * Koin definition that returns the core services' network client, typed as NetworkStatusProvider
 * so consumers see only that interface.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.networking.NetworkStatusProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val NetworkStatusDefinition: Scope.(ParametersHolder) -> NetworkStatusProvider = {
    AmcnCoreServices.instance.networkClient
}
