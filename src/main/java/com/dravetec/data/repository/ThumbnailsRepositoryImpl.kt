package com.dravetec.data.repository

import com.dravetec.data.remote.LabelMapService
import com.dravetec.data.remote.RemoteTextService
import com.dravetec.domain.repository.ChannelNameRepository
import io.reactivex.rxjava3.core.Single

class ThumbnailsRepositoryImpl(
    private val brightcoveVmapDataSource: RemoteTextService,
    private val thumbnailsDataSource: LabelMapService,
) : ChannelNameRepository {
    /**
     * Passes the fetched text to fetchLabelMap. That second call starts only after the fetch
     * succeeds, and a failure in either step fails the Single.
     */
    override fun getChannelNames(url: String): Single<Map<Long, String>> =
        brightcoveVmapDataSource.fetchText(url)
            .flatMap { result -> thumbnailsDataSource.fetchLabelMap(result) }
}
