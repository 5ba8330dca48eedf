package com.dravetec.data.remote.mapping.continue_watching

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.interceptors.BookmarkHeadersInterceptor
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedItemResponse
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem

/**
 * The body of a bookmark save. The bookmark headers go on the request through the interceptor,
 * so the body carries only the item.
 */
class RecentlyWatchedItemRequestMapper(
    private val bookmarkHeadersInterceptor: BookmarkHeadersInterceptor,
) : Mapper<RecentlyWatchedItem, RecentlyWatchedItemResponse>() {
    override fun fromDto(dto: RecentlyWatchedItem) = RecentlyWatchedItemResponse(
        bcid = dto.bcid,
        assetId = dto.assetId,
        duration = dto.duration,
        watched = dto.watched,
        timestamp = dto.timestamp,
        seriesId = dto.seriesId,
        idType = dto.idType,
        serviceId = dto.serviceId,
        externalId = dto.assetId,
    )
}
