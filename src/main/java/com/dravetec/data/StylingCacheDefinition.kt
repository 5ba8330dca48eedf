package com.dravetec.data

import com.dravetec.data.local.styling.cache.StylesCache
import com.dravetec.data.local.styling.cache.StylesCache2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Takes no dependencies; each invocation constructs a new StylesCache2.
 */
val StylingCacheDefinition: Function2<Scope, ParametersHolder, StylesCache> = { _, _ ->
    StylesCache2()
}
