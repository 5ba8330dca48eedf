/*
 * Provides a GeoLocation as a Single that emits one value or an error.
 */
package com.dravetec.domain.repository

import com.dravetec.domain.geolocation.GeoLocation
import io.reactivex.rxjava3.core.Single

interface GeolocationRepository {
    fun getGeolocation(): Single<GeoLocation>
}
