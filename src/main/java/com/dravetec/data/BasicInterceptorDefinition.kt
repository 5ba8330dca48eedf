/*
 * Koin definition that returns a new AccountIdHeadersInterceptor, which needs nothing from the
 * scope or the parameters.
 */
package com.dravetec.data

import com.dravetec.data.remote.interceptors.AccountIdHeadersInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BasicInterceptorDefinition : Function2<Scope, ParametersHolder, AccountIdHeadersInterceptor> {
    override fun invoke(p1: Scope, p2: ParametersHolder): AccountIdHeadersInterceptor {
        return AccountIdHeadersInterceptor()
    }
}
