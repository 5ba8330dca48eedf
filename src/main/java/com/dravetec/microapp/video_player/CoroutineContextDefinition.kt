package com.dravetec.microapp.video_player

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.g1
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * g1.c() is called each time this definition runs. Nothing here caches it.
 */
private val CoroutineContextDefinition: Scope.(ParametersHolder) -> CoroutineContext = {
    g1.c()
}
