/*
 * Koin definition that resolves to the router held by the shared core services instance.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.routing.Router
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val RouterDefinition: Scope.(ParametersHolder) -> Router = { AmcnCoreServices.instance.router }
