/*
 * Fetches the raw geolocation response and maps it to a domain GeoLocation, failing the Single
 * when mapping yields null.
 */
package com.dravetec.data.repository

import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.GeoLocationService
import com.dravetec.data.remote.mapping.geolocation.GeoLocationMapper
import com.dravetec.domain.geolocation.GeoLocation
import com.dravetec.domain.repository.GeolocationRepository
import io.reactivex.rxjava3.core.Single

/**
 * Repository responsible for fetching geolocation info from data source.
 */
class GeoLocationRepository(
    private val dataSource: GeoLocationService
): GeolocationRepository, KoinAware {

    override fun getGeolocation(): Single<GeoLocation> =
        dataSource.fetchGeoLocation().flatMap {
            // A new mapper is created for each emission. A null result becomes a plain Exception
            // with no message.
            GeoLocationMapper().convertNullable(it)?.let { geoLocation -> Single.just(geoLocation) }
                ?: Single.error(Exception())
        }
}
