/*
 * Koin definition that returns the M15Auth client fetched from the data-layer service locator.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.data.ServiceLocator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val M15AuthDefinition: Scope.(ParametersHolder) -> M15Auth = {
    ServiceLocator.getM15AuthClient()
}
