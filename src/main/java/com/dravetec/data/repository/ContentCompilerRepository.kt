/*
 * Loads content compiler pages and maps them to domain items, optionally gating every request
 * behind a geolocation check. Both public loaders pass their network call as a lambda to
 * fetchWithGeoCheck. That method either runs the lambda directly or runs it only after the fetched
 * country appears in the remote config's allowed list. Successful responses go through the
 * injected mapper, and a null mapping becomes an error. Configuration, services and resources are
 * resolved lazily through Koin injection.
 */
package com.dravetec.data.repository

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.ErrorDescription
import com.dravetec.core.message.ErrorDescriptionException
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.ContentCompilerService
import com.dravetec.data.remote.GeoLocationService
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.data.remote.model.content_compiler.ContentCompilerResponse
import com.dravetec.data.remote.model.geolocation.GeoLocationResponse
import com.dravetec.domain.model.content_compiler.CallbackDto
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.inject

/**
 * Repository responsible for fetching content compiler data for domain layer.
 */
class ContentCompilerRepository(
    private val dataSource: ContentCompilerService
) : com.dravetec.domain.repository.ContentCompilerRepository, KoinAware {

    /**
     * The mapper may return null, and both loaders turn that into a plain Exception with no
     * message.
     */
    private val contentMapper: Mapper<ContentCompilerModule?, ContentCompilerItem?> by inject()
    private val appConfig: LocalAppConfig by inject()
    private val configModel: RemoteAppConfig by inject()
    private val geoLocationDataSource: GeoLocationService by inject()
    private val resources: AmcnResources by inject()

    /**
     * The URL is built inside the lambda, so it is only computed once the geo check, if enabled,
     * has passed.
     */
    override fun loadContent(callback: CallbackDto): Single<ContentCompilerItem> =
        fetchWithGeoCheck {
            val url = buildContentUrl(callback, appConfig.tenant, appConfig.network)
            dataSource.fetchContentPage(url, callback.page.orEmpty())
        }.flatMap { response ->
            contentMapper.convertNullable(response.data)?.let { Single.just(it) }
                ?: Single.error(Exception())
        }

    override fun loadContentById(contentUrl: String): Single<ContentCompilerItem> =
        fetchWithGeoCheck {
            dataSource.fetchContent(contentUrl)
        }.flatMap { response ->
            contentMapper.convertNullable(response.data)?.let { Single.just(it) }
                ?: Single.error(Exception())
        }

    private fun buildContentUrl(
        callback: CallbackDto,
        tenant: String,
        network: String
    ): String {
        // Manifest types use their dedicated endpoint when it is set. Otherwise, and for all other
        // types, baseUrl is used, falling back to an empty string.
        val baseUrl = when (callback.type) {
            "manifest" -> configModel.endpoints.manifestUrl
            "user-manifest" -> configModel.endpoints.userManifestUrl
            else -> configModel.endpoints.baseUrl
        } ?: configModel.endpoints.baseUrl ?: ""
        // No separator is inserted after baseUrl. For example, baseUrl "base/", tenant "t" and
        // network "n" give "base/t/n/".
        return "${baseUrl}$tenant/$network/"
    }

    /**
     * The check runs only when the local flag is on and the remote config provides a geolocation
     * URL.
     */
    private fun isGeoCheckEnabled(): Boolean =
        appConfig.isGeolocationVerificationEnabled &&
            configModel.endpoints.geolocationUrl != null

    /**
     * A null location denies access.
     */
    private fun isAllowedGeolocation(response: GeoLocationResponse): Boolean =
        configModel.availableCountries.contains(response.data?.geolocation)

    private fun findErrorDescription(): ErrorDescription? =
        resources.getErrorDescription(GEO_ERROR_CODE)

    private fun createUnavailableErrorDescription(): ErrorDescription =
        ErrorDescription(
            heading = "",
            message = "Error 101 (The content is not available in your area)",
            occurrenceHint = "",
            occurrenceCode = ""
        )

    /**
     * Prefers the resource description registered for code 101, falling back to the hard-coded
     * "not available in your area" text.
     */
    private fun createGeoException(): Exception =
        ErrorDescriptionException(findErrorDescription() ?: createUnavailableErrorDescription())

    private fun checkGeoLocation(
        response: GeoLocationResponse,
        request: () -> Single<ContentCompilerResponse>
    ): Single<ContentCompilerResponse> =
        if (isAllowedGeolocation(response)) {
            request()
        } else {
            Single.error(createGeoException())
        }

    /**
     * The request is taken as a lambda so that no content call is made when the location is
     * rejected. An error from the geolocation fetch also fails the returned Single.
     */
    private fun fetchWithGeoCheck(
        request: () -> Single<ContentCompilerResponse>
    ): Single<ContentCompilerResponse> =
        if (isGeoCheckEnabled()) {
            geoLocationDataSource.fetchGeoLocation().flatMap {
                checkGeoLocation(it, request)
            }
        } else {
            request()
        }

    companion object {
        /**
         * Used as the lookup key for the localized geo-restriction error.
         */
        private const val GEO_ERROR_CODE = 101
    }
}
