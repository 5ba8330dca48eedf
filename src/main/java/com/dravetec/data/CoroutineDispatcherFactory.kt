/*
 * Exposes the application-wide coroutine scope kept by the shared core services object to Koin,
 * rather than creating a new scope.
 */
package com.dravetec.data

import com.dravetec.core.AmcnCoreServices
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoroutineDispatcherFactory : (Scope, ParametersHolder) -> CoroutineScope {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoroutineScope {
        return AmcnCoreServices.applicationScope
    }
}
