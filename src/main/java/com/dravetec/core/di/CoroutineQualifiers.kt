/*
 * Holds the Koin name qualifiers for the IO and main coroutine contexts and the application
 * coroutine scope. Each one is reachable as a constant and as a camel-case property.
 */
package com.dravetec.core.di

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

/**
 * Central place to register all Coroutine qualifiers.
 */
object CoroutineQualifiers {
    val IO_COROUTINE_QUALIFIER: StringQualifier = named("IO_COROUTINE_CONTEXT")
    val MAIN_COROUTINE_QUALIFIER: StringQualifier = named("MAIN_COROUTINE_CONTEXT")
    val APPLICATION_COROUTINE_SCOPE_QUALIFIER: StringQualifier = named("APPLICATION_COROUTINE_SCOPE")

    /**
     * These getters return the same instances as the constants above.
     */
    val ioCoroutineQualifier: StringQualifier get() = IO_COROUTINE_QUALIFIER
    val mainCoroutineQualifier: StringQualifier get() = MAIN_COROUTINE_QUALIFIER
    val applicationScopeQualifier: StringQualifier get() = APPLICATION_COROUTINE_SCOPE_QUALIFIER
}
