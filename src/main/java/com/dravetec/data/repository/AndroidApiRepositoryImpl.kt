/*
 * Exposes the Android API data source's application re-initialisation as the refresh stream and
 * passes its result through unchanged.
 */
package com.dravetec.data.repository

import com.dravetec.data.local.androidapi.AndroidApiDataSource
import com.dravetec.domain.repository.RefreshRepository

internal class AndroidApiRepositoryImpl(
    private val androidApiDataSource: AndroidApiDataSource
) : RefreshRepository {
    override fun observeRefresh() = androidApiDataSource.reInitApplication()
}
