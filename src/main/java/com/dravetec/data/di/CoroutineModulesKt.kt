package com.dravetec.data.di

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.dsl.module

/**
 * DI factory for [CoroutineScope] binding.
 *
 * The scope runs on a [SupervisorJob] with [Dispatchers.IO].
 */
fun coroutineScopeModule() =
    module {
        // One shared scope. The SupervisorJob keeps one failed child from cancelling the scope or
        // its other children.
        single<CoroutineScope>(ApplicationScopeQualifier.qualifier) { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
    }

/**
 * DI factory for [CoroutineContext] binding.
 *
 * The context is bound to [Dispatchers.IO].
 */
fun coroutineContextModule() =
    module {
        // Bound as a bare dispatcher with no Job, so each user gets IO dispatch without sharing a
        // lifecycle.
        single<CoroutineContext>(IoCoroutineContextQualifier.qualifier) { Dispatchers.IO }
    }
