/*
 * Declares a parameterless fetch that emits one GeoLocationResponse through a Single.
 */
package com.dravetec.data.remote;

import com.dravetec.data.remote.model.geolocation.GeoLocationResponse;

import io.reactivex.rxjava3.core.Single;

public interface GeoLocationService {
    Single<GeoLocationResponse> fetchGeoLocation();
}
