/*
 * Koin definition that ignores its scope and parameters and always returns the Context passed to
 * its constructor.
 */
package com.dravetec.data

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextSingletonDefinition(private val context: Context) : Function2<Scope, ParametersHolder, Context> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): Context = context
}
