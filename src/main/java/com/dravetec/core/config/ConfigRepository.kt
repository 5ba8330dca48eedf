/*
 * Fetches the remote app config for a given locale as a single result.
 */
package com.dravetec.core.config

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import io.reactivex.rxjava3.core.Single

interface ConfigRepository {
    fun fetchConfig(locale: String): Single<RemoteAppConfig>
}
