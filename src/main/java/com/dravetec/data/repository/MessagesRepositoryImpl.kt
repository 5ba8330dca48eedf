/*
 * Builds a Messages object from two bundled JSON assets, each parsed by Gson into a
 * LocalizationResponse, paired into a MessagesResponse and converted by MessagesMapper. Both
 * assets are read and parsed while loadMessages runs, before anything subscribes, because
 * Single.just receives finished values; a Gson parse exception is therefore thrown by the call
 * itself rather than emitted as a Single error. Only the mapping step reports failure through the
 * returned Single.
 */
package com.dravetec.data.repository

import android.content.Context
import com.dravetec.core.message.LocalizationResponse
import com.dravetec.core.message.Messages
import com.dravetec.core.message.MessagesResponse
import com.dravetec.core.utils.DeviceUtils
import com.dravetec.data.local.message.cache.MessageCacheApi
import com.dravetec.data.remote.RemoteServiceBase
import com.dravetec.data.remote.mapping.messsage.MessagesMapper
import com.dravetec.domain.repository.MessagesRepository
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import com.dravetec.data.di.KoinAware
import org.koin.core.component.inject

internal class MessagesRepositoryImpl(
    dataSource: RemoteServiceBase,
    cacheDataSourceTitles: MessageCacheApi,
    cacheDataSourceTrackingMapping: MessageCacheApi,
) : MessagesRepository, KoinAware {
    private val remoteDataSource: RemoteServiceBase = dataSource
    private val titlesCacheDataSource: MessageCacheApi = cacheDataSourceTitles
    private val trackingCacheDataSource: MessageCacheApi = cacheDataSourceTrackingMapping
    /**
     * Koin's inject() is lazy, so the Context is resolved on first use inside loadMessages, not
     * when the repository is constructed.
     */
    private val context: Context by inject()

    override fun loadMessages(
        urlTitles: String,
        urlTrackingMapping: String,
    ): Single<Messages> {
        // Messages are always read from the bundled asset files
        val cacheResponseT =
            Single.just(
                Gson().fromJson(
                    DeviceUtils.readAssetText(context,"localizationresponse.json"),
                    LocalizationResponse::class.java
                ),
            )
        // The tracking-mapping asset uses the same LocalizationResponse type as the titles asset.
        val cacheResponseTM =
            Single.just(
                Gson().fromJson(
                    DeviceUtils.readAssetText(context,"tracksmapping.json"),
                    LocalizationResponse::class.java
                ),
            )
        // Argument order matters: the titles response goes first and the tracking mapping second
        // in MessagesResponse; a null mapper result becomes an error with a plain Exception that
        // carries no message.
        return Single.zip(
            cacheResponseT,
            cacheResponseTM,
        ) { firstResponse: LocalizationResponse, secondResponse: LocalizationResponse ->
            MessagesResponse(
                firstResponse,
                secondResponse,
            )
        }.flatMap {
            (
                MessagesMapper()
                    .convertNullable(it)
                    ?.let { messages ->
                        Single.just(messages)
                    }
            )
                ?: Single.error(Exception())
        }
    }
}
