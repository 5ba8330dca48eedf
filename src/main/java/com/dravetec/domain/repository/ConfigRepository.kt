/*
 * Loads the remote app config for an environment, and the list of switchable environments; both
 * are fetched from a config URL.
 */
package com.dravetec.domain.repository

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.base_domain.model.config.switcher.Environment
import io.reactivex.rxjava3.core.Single

interface ConfigRepository {
    fun loadConfig(environment: String?, configUrl: String): Single<RemoteAppConfig>
    fun loadSwitchers(configUrl: String, network: String): Single<List<Environment>>
}
