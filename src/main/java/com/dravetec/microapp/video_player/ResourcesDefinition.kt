/*
 * Koin definition that returns the AmcnResources held by the shared core services instance,
 * whatever the parameters.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.message.AmcnResources
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val ResourcesDefinition: Scope.(ParametersHolder) -> AmcnResources = {
    AmcnCoreServices.instance.resources
}
