/*
 * Registers the captured Context in a Koin module as a single definition, so every Context lookup
 * gets that one object.
 */
package com.dravetec.data

import android.content.Context
import org.koin.core.module.Module

class ContextModuleDefinition(private val context: Context) : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<Context>(definition = ContextSingletonDefinition(context))
    }
}
