package com.dravetec.data

import com.dravetec.core.AmcnCoreServices
import kotlinx.coroutines.q0
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoroutineDispatcherFactory : (Scope, ParametersHolder) -> q0 {
    override fun invoke(scope: Scope, parameters: ParametersHolder): q0 {
        // Value comes from AmcnCoreServices; the Koin scope and parameters are ignored.
        return AmcnCoreServices.getApplicationScope()
    }
}
