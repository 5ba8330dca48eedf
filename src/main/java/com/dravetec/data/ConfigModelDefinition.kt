/*
 * Koin definition that ignores its inputs and returns the app config already held by the shared
 * AmcnCoreServices instance.
 */
package com.dravetec.data

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ConfigModelDefinition: Function2<Scope, ParametersHolder, RemoteAppConfig> =
    { _, _ -> AmcnCoreServices.instance.appConfig }
