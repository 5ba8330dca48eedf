/*
 * Fetches the RoutingCommandBus from the Koin scope of the given component callbacks each time it
 * is invoked, applying the stored qualifier and parameters. Whether every caller gets one bus
 * depends on how it is declared in Koin. The opt-in is needed for the internal getKoinScope call.
 */
package com.meltanix.mobile

import android.content.ComponentCallbacks

import com.dravetec.core.routing.event_bus.RoutingCommandBus

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class EventBusProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> RoutingCommandBus {
    override fun invoke(): RoutingCommandBus  = callbacks.getKoinScope().get(qualifier, parameters)
}
