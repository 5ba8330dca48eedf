/*
 * Koin definition that builds an AndroidApiDataSource from the Context resolved in the calling
 * scope, so a Context must already be registered.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.data.local.androidapi.AndroidApiDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AndroidApiDefinition : Function2<Scope, ParametersHolder, AndroidApiDataSource> {
    override fun invoke(p1: Scope, p2: ParametersHolder): AndroidApiDataSource {
        return AndroidApiDataSource(context = p1.get<Context>())
    }
}
