/*
 * Asks the Koin container reached through the given component for a Router on each invoke, passing
 * the qualifier and parameter factory through. Nothing is cached between calls.
 */
package com.dravetec.dialogs.error

import android.content.ComponentCallbacks
import com.dravetec.core.routing.Router
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class RouterLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Router> {
    override fun invoke(): Router {
        return callbacks.getKoin().get(Router::class, qualifier, parameters)
    }
}
