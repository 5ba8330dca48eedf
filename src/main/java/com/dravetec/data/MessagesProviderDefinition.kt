/*
 * Koin definition that supplies MessagesProvider as a MessagesProviderImpl, whose one dependency
 * is resolved from the scope by inferred type.
 */
package com.dravetec.data

import com.dravetec.core.message.MessagesProvider
import com.dravetec.data.message.MessagesProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val MessagesProviderDefinition: Function2<Scope, ParametersHolder, MessagesProvider> =
    { scope, _ -> MessagesProviderImpl(scope.get()) }
