/*
 * Loads styles as a Single, either from a bundled asset file or from the remote service. With no
 * style name, the asset JSON is parsed with Gson and mapped. Otherwise, a fetched response is
 * cached on success, or the cached copy replaces it on failure. The result is then mapped through
 * StylesEntityMapper.
 */
package com.dravetec.data.repository

import com.dravetec.core.styling.model.entity.StylesEntity
import com.dravetec.data.local.assets.AssetStore
import com.dravetec.data.local.styling.cache.StylesCache
import com.dravetec.data.remote.StylesService
import com.dravetec.data.remote.mapping.styling.StylesMapper
import com.dravetec.data.remote.model.styling.StylesResponse
import com.dravetec.domain.repository.StylingRepository
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single

class StylesRepositoryImpl(
    private val stylingDataSource: StylesService,
    private val stylesCacheDataSource: StylesCache,
    private val assetsDataSource: AssetStore,
) : StylingRepository {
    override fun loadStyles(styleName: String?, fileName: String?): Single<StylesEntity> {
        // styleName picks the source. fileName is read only when styleName is null, and a null
        // fileName gives an error Single.
        return if (styleName == null) {
            fileName?.let {
                // The asset read and Gson parsing run when loadStyles is called, not on
                // subscription, so exceptions here are thrown from loadStyles instead of being
                // emitted.
                val jsonString = assetsDataSource.readAsset(fileName)
                val deserializedStyles = Gson().fromJson(jsonString, StylesResponse::class.java)
                deserializedStyles?.let { Single.just(StylesMapper().convert(it)) }
                    ?: Single.error(RuntimeException("Getting styles failed. styles json is invalid."))
            } ?: Single.error(RuntimeException("Getting styles failed. File name from assets folder has to be specified"))
        } else {
            // doOnSuccess sits before onErrorResumeNext, so only network responses are saved and a
            // cached fallback is not written back.
            stylingDataSource.fetchStyles(styleName)
                .doOnSuccess { responses ->
                    stylesCacheDataSource.save(responses)
                }.onErrorResumeNext { throwable ->
                    // Fall back to the cached styles when the request fails
                    if (stylesCacheDataSource.hasStyles()) {
                        // fromCallable delays the cache read until subscription and turns an
                        // exception from load into an error.
                        Single.fromCallable {
                            stylesCacheDataSource.load()
                        }
                    } else {
                        // The network failure is kept as the cause.
                        Single.error(RuntimeException("getting styles fault and no cache", throwable))
                    }
                }
                .flatMap(StylesEntityMapper)
        }
    }
}
