/*
 * Supplies Koin with a new system time provider on each call; it needs nothing from the scope or
 * the parameters.
 */
package com.dravetec.data

import com.dravetec.data.common.SystemTimeProvider
import com.dravetec.data.common.TimeProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommonDataFactory : (Scope, ParametersHolder) -> TimeProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TimeProvider {
        return SystemTimeProvider()
    }
}
