/*
 * Koin definition that ignores scope and parameters and returns the resources held by the shared
 * AmcnCoreServices instance.
 */
package com.dravetec.data

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.message.AmcnResources
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AmcnResourcesDefinition: Function2<Scope, ParametersHolder, AmcnResources> = { _, _ ->
    AmcnCoreServices.instance.resources
}
