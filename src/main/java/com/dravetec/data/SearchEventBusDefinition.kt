/*
 * Koin definition that ignores scope and parameters and returns the alexaSearchEventBus held by
 * the shared AmcnCoreServices instance.
 */
package com.dravetec.data

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.alexa.event_bus.search.AlexaSearchEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SearchEventBusDefinition: Function2<Scope, ParametersHolder, AlexaSearchEventBus> =
    { _, _ -> AmcnCoreServices.instance.alexaSearchEventBus }
