/*
 * Wraps a single country code, which may be null.
 */
package com.dravetec.domain.geolocation

data class GeoLocation(
    val countryCode: String?
)
