/*
 * Koin definition that constructs a new AuthStateEventBus on each invocation and needs nothing
 * from the scope.
 */
package com.dravetec.data

import com.dravetec.data.eventbus.AuthStateEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val EventBusImplDefinition: Function2<Scope, ParametersHolder, AuthStateEventBus> = { _, _ ->
    AuthStateEventBus()
}
