/*
 * Copies every endpoint from the response into the endpoints config field for field, with
 * webSiteUrl as the only one given a fallback.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.EndpointsConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.EndpointsResponse

class EndpointsMapper : Mapper<EndpointsResponse, EndpointsConfig>() {
    override fun EndpointsResponse.fromDto(): EndpointsConfig {
        // When the response has no web site URL the fixed value url.com is used, so webSiteUrl in
        // the result is never null; the other URLs keep whatever the response held, including null
        // where their types allow it.
        val webSiteUrl = this.webSiteUrl ?: "url.com"
        return EndpointsConfig(
            webSiteUrl = webSiteUrl,
            dnsWebSiteUrl = dnsWebSiteUrl,
            baseUrl = baseUrl,
            compilerUrl = compilerUrl,
            mocksUrl = mocksUrl,
            bookmarksUrl = bookmarksUrl,
            bookmarksAddBaseUrl = bookmarksAddBaseUrl,
            stylingUrl = stylingUrl,
            authUrl = authUrl,
            mvpdUrl = mvpdUrl,
            searchBaseUrl = searchBaseUrl,
            myStuffUrl = myStuffUrl,
            localizationUrl = localizationUrl,
            trackingMappingUrl = trackingMappingUrl,
            manifestUrl = manifestUrl,
            userManifestUrl = userManifestUrl,
            geolocationUrl = geolocationUrl,
            videoPlayerId = videoPlayerId,
            accountIdUrl = accountIdUrl,
            catalogUrl = catalogUrl,
            switcherConfigUrl = switcherConfigUrl,
            epgBaseUrl = epgBaseUrl,
        )
    }
}
