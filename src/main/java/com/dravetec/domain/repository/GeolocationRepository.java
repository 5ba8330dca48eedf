package com.dravetec.domain.repository;

import com.dravetec.domain.geolocation.GeoLocation;

import io.reactivex.rxjava3.core.a0;

/**
 * Takes no arguments; the location to look up is not chosen by the caller.
 */
public interface GeolocationRepository {
    a0<GeoLocation> getGeolocation();
}
