/*
 * Koin definition that ignores its parameters and returns the auth-state event bus obtained from
 * the data-layer service locator.
 */
package com.dravetec.microapp.video_player

import com.dravetec.data.ServiceLocator
import com.dravetec.data.eventbus.AuthStateEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val AuthStateEventBusDefinition: Scope.(ParametersHolder) -> AuthStateEventBus = {
    ServiceLocator.getEventBus()
}
