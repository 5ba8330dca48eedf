/*
 * Koin definition that supplies ChannelNameRepository as a ThumbnailsRepositoryImpl and fills both
 * constructor parameters from the scope by inferred type.
 */
package com.dravetec.data

import com.dravetec.domain.repository.ChannelNameRepository
import com.dravetec.data.repository.ThumbnailsRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ConfigRepositoryDefinition: Function2<Scope, ParametersHolder, ChannelNameRepository> = { scope, _ ->
    ThumbnailsRepositoryImpl(scope.get(), scope.get())
}
