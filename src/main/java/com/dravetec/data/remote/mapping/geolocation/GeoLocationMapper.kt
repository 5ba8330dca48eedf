/*
 * Takes the country code from data.geolocation; a missing data block or a missing value gives a
 * null countryCode.
 */
package com.dravetec.data.remote.mapping.geolocation

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.geolocation.GeoLocationResponse
import com.dravetec.domain.geolocation.GeoLocation

class GeoLocationMapper : Mapper<GeoLocationResponse, GeoLocation>() {
    override fun fromDto(dto: GeoLocationResponse) = GeoLocation(countryCode = dto.data?.geolocation)
}
