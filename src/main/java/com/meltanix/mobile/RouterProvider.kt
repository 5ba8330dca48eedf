/*
 * Resolves the Router from the Koin scope of the given component callbacks on each invoke, using
 * the stored qualifier and parameters. Whether the same router is returned every time depends on
 * its Koin declaration. The opt-in is needed because getKoinScope is internal Koin API.
 */
package com.meltanix.mobile

import android.content.ComponentCallbacks

import com.dravetec.core.routing.Router

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class RouterProvider (
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Router {
    override fun invoke(): Router = callbacks.getKoinScope().get(qualifier, parameters)
}
