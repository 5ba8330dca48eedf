/*
 * Rx consumer that saves every item it receives into the given DataCache.
 */
package com.dravetec.data.repository

import com.dravetec.data.local.cache.DataCache
import io.reactivex.rxjava3.functions.Consumer

class ConfigCacheWriter<T : Any>(private val cache: DataCache<T>) : Consumer<T> {
    override fun accept(t: T) {
        cache.save(t)
    }
}
