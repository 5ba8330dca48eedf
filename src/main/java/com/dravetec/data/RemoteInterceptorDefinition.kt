/*
 * Koin definition that returns a new BookmarkHeadersInterceptor, which needs nothing from the
 * scope or the parameters.
 */
package com.dravetec.data

import com.dravetec.data.remote.interceptors.BookmarkHeadersInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RemoteInterceptorDefinition : Function2<Scope, ParametersHolder, BookmarkHeadersInterceptor> {
    override fun invoke(p1: Scope, p2: ParametersHolder): BookmarkHeadersInterceptor {
        return BookmarkHeadersInterceptor()
    }
}
