/*
 * Fetches, by URL, a map from Long keys to channel names.
 */
package com.dravetec.domain.repository

import io.reactivex.rxjava3.core.Single

interface ChannelNameRepository {
    fun getChannelNames(url: String): Single<Map<Long, String>>
}
