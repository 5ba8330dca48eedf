/*
 * Turns a bookmarks reply into a list of domain items: a null items list yields an empty list, and
 * the entries go through RecentlyWatchedItemsMapper.convertList.
 */
package com.dravetec.data.remote.mapping.continue_watching

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedResponse
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem

class RecentlyWatchedResponseMapper : Mapper<RecentlyWatchedResponse, List<RecentlyWatchedItem>>() {
    override fun fromDto(dto: RecentlyWatchedResponse) = RecentlyWatchedItemsMapper().convertList(dto.items.orEmpty())
}
