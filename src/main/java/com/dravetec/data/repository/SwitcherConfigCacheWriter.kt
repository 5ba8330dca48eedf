/*
 * Rx consumer that logs a debug line and saves each received item into the given DataCache;
 * loadRemoteSwitcherConfig attaches it so that successful remote switcher responses are cached.
 */
package com.dravetec.data.repository

import com.dravetec.core.utils.Logger
import com.dravetec.data.local.cache.DataCache
import io.reactivex.rxjava3.functions.Consumer

class SwitcherConfigCacheWriter<T : Any> constructor(
    private val repository: ConfigRepositoryImpl,
    private val cache: DataCache<T>
) : Consumer<T> {

    override fun accept(t: T) {
        Logger.logDebug(
            ConfigRepositoryImpl::class.java.simpleName,
            ":: store remote switcher_config.json to cache"
        )
        cache.save(t)
    }
}
