/*
 * Koin definition that ignores scope and parameters and returns the alexaEventBus held by the
 * shared AmcnCoreServices instance.
 */
package com.dravetec.data

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.alexa.event_bus.AlexaEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val EventBusDefinition: Function2<Scope, ParametersHolder, AlexaEventBus> =
    { _, _ -> AmcnCoreServices.instance.alexaEventBus }
