/*
 * Koin definition that supplies the domain GeolocationRepository as the data-layer
 * GeoLocationRepository, built from one scope-resolved dependency. The two names differ only in
 * case.
 */
package com.dravetec.data

import com.dravetec.data.repository.GeoLocationRepository
import com.dravetec.domain.repository.GeolocationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RemoteServiceDefinition: Function2<Scope, ParametersHolder, GeolocationRepository> = { scope, _ ->
    GeoLocationRepository(scope.get())
}
