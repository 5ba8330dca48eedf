/*
 * Koin definition that returns the core services' general event bus on each resolution, whatever
 * injection parameters are passed.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.eventbus.EventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val EventBusDefinition: Scope.(ParametersHolder) -> EventBus = {
    AmcnCoreServices.instance.eventBus
}
