/*
 * Holds a geolocation answer: a success flag and an optional location text.
 */
package com.dravetec.data.remote.model.geolocation

data class GeoLocationResponse(val success: Boolean? = null, val data: Data? = null) {
    data class Data(val geolocation: String? = null)
}
