package com.dravetec.microapp.video_player

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Dispatchers.Main is read each time this definition runs. Nothing here caches it.
 */
private val CoroutineContextDefinition: Scope.(ParametersHolder) -> CoroutineContext = {
    Dispatchers.Main
}
