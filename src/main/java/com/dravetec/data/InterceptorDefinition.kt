/*
 * Koin definition that constructs a new HeadersInterceptor on each invocation and takes nothing
 * from the scope.
 */
package com.dravetec.data

import com.dravetec.data.remote.interceptors.HeadersInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val InterceptorDefinition: Function2<Scope, ParametersHolder, HeadersInterceptor> = { _, _ ->
    HeadersInterceptor()
}
