/*
 * Wraps the geolocation lookup as a use case; GeolocationParams carries no data, so every build
 * makes the same repository call and returns its Single unchanged.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.domain.geolocation.GeoLocation
import com.dravetec.domain.repository.GeolocationRepository
import io.reactivex.rxjava3.core.Single

class GeolocationUseCase(
    private val geolocationRepository: GeolocationRepository,
) : UseCase<GeoLocation, GeolocationUseCase.GeolocationParams>() {

    class GeolocationParams

    override fun buildUseCaseSingle(params: GeolocationParams): Single<GeoLocation> =
        geolocationRepository.getGeolocation()
}
