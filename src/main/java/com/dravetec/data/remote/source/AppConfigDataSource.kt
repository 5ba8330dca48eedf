/*
 * Fetches the remote app configuration and the switcher configuration. Each method hands the full
 * config URL straight to the API model from the Gson client base and returns its Single unchanged.
 * Request logging in the base client follows the debug flag.
 */
package com.dravetec.data.remote.source

import android.content.Context
import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.AppConfigService
import com.dravetec.data.remote.api.AppConfigApi
import com.dravetec.data.remote.model.config.RemoteAppConfigurationResponse
import com.dravetec.data.remote.model.config.SwitcherConfigResponse
import io.reactivex.rxjava3.core.Single

class AppConfigDataSource(
    baseUrl: String,
    debug: Boolean,
    applicationContext: Context
) : GsonApiClient<AppConfigApi>(
    baseUrl = baseUrl,
    allowLoggingRequests = debug,
    context = applicationContext
), AppConfigService, KoinAware {

    /**
     * Supplies the API interface class the base client works with.
     */
    override fun getApiClass(): Class<AppConfigApi> = AppConfigApi::class.java

    override fun fetchAppConfiguration(
        configUrl: String
    ): Single<RemoteAppConfigurationResponse> = apiModel.fetchAppConfiguration(
        configUrl = configUrl
    )

    override fun fetchSwitcherConfig(
        configUrl: String
    ): Single<SwitcherConfigResponse> = apiModel.fetchSwitcherConfig(
        configUrl = configUrl
    )
}
