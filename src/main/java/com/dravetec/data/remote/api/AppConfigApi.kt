/*
 * Retrofit GET calls for the app config and the switcher config; each takes the whole file URL
 * through @Url and emits one parsed response.
 */
package com.dravetec.data.remote.api

import com.dravetec.data.remote.model.config.RemoteAppConfigurationResponse
import com.dravetec.data.remote.model.config.SwitcherConfigResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface AppConfigApi {
    @GET
    fun fetchAppConfiguration(@Url configUrl: String): Single<RemoteAppConfigurationResponse>

    @GET
    fun fetchSwitcherConfig(@Url configUrl: String): Single<SwitcherConfigResponse>
}
