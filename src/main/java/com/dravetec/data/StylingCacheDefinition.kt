package com.dravetec.data

import com.dravetec.data.local.styling.cache.StylesCache
import com.dravetec.data.local.styling.cache.StylesCacheImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Takes no dependencies; each invocation constructs a new StylesCacheImpl.
 */
val StylingCacheDefinition: Function2<Scope, ParametersHolder, StylesCache> = { _, _ ->
    StylesCacheImpl()
}
