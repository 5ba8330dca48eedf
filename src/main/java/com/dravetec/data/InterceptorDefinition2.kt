/*
 * Koin definition that returns a new AccessTokenInterceptor, taking nothing from the scope or the
 * parameters.
 */
package com.dravetec.data

import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InterceptorDefinition2 : Function2<Scope, ParametersHolder, AccessTokenInterceptor> {
    override fun invoke(p1: Scope, p2: ParametersHolder): AccessTokenInterceptor {
        return AccessTokenInterceptor()
    }
}
