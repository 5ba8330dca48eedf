/*
 * Fetches MvpdResponse data from a full URL built for each network. It uses the mvpd address from
 * RemoteAppConfig when one is set, and otherwise a default address with the network name inserted.
 * Both fetches tag the query with the Android device, and the token variant also adds the provider
 * id.
 */
package com.dravetec.data.remote.source

import android.net.Uri
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.MvpdService
import com.dravetec.data.remote.api.MvpdApi
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.model.mvpd.MvpdResponse
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.inject

class MvpdDataSource(
    baseUrl: String,
    accessTokenInterceptor: AccessTokenInterceptor,
    contentAuthenticator: TokenAuthenticator,
    debug: Boolean
) : GsonApiClient<MvpdApi>(
    baseUrl, listOf(accessTokenInterceptor), contentAuthenticator, debug
), MvpdService, KoinAware {

    private val config: RemoteAppConfig by inject()

    /** The configured provider-list address, or the network's default one when none is set. */
    private fun mvpdUrl(network: String): String = config.endpoints.mvpdUrl
        ?: "https://%s-api.service.example/v2/public/mvpd/mvpd".format(network)

    override fun fetchMvpd(network: String): Single<MvpdResponse> {
        val url = mvpdUrl(network)

        // For example, a base path ending in /mvpd becomes /mvpd?device=android, and Uri.Builder
        // keeps any query the configured address already has.
        val defaultUrl = Uri.parse(url).buildUpon()
            .appendQueryParameter(DEVICE, DEVICE_ANDROID)
            .toString()

        return apiModel.fetchMvpd(defaultUrl)
    }

    override fun fetchMvpdWithToken(network: String, provider: String): Single<MvpdResponse> {
        // Adds id after device, as in ?device=android&id=<provider>, and Uri.Builder URL-encodes
        // the provider string.
        val url = Uri.parse(mvpdUrl(network)).buildUpon()
            .appendQueryParameter(DEVICE, DEVICE_ANDROID)
            .appendQueryParameter(ID, provider)
            .toString()

        return apiModel.fetchMvpd(url)
    }

    override fun getApiClass(): Class<MvpdApi> {
        return MvpdApi::class.java
    }

    companion object {
        private const val DEVICE = "device"
        private const val DEVICE_ANDROID = "android"
        private const val ID = "id"
    }
}
