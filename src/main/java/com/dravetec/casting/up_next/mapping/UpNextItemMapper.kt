package com.dravetec.casting.up_next.mapping

import com.dravetec.casting.up_next.models.UpNextContent
import com.dravetec.casting.up_next.models.UpNextItem
import com.dravetec.casting.up_next.models.UpNextMetadata
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem

/**
 * From the page of the item that ended to the next episode: the video module's nextVideoNid names
 * the next player page; no next episode gives null.
 */
class UpNextItemMapper : Mapper<ContentCompilerItem, UpNextItem?>() {
    override fun ContentCompilerItem.fromDto(): UpNextItem? {
        val video = children?.firstOrNull { it.properties?.nextVideoNid != null }?.properties ?: return null
        val page = "video-player/${video.nextVideoNid}"
        val text = video.textFields
        val metadata = video.metadata
        return UpNextItem(
            UpNextContent(
                page, null, text?.showTitle, text?.showTitle, null,
                video.nextVideoNid?.toIntOrNull(), text?.tvContentRating,
            ),
            UpNextMetadata(metadata?.isLive, metadata?.seasonNumber, null, text?.showTitle, video.nextVideoNid, video.nextVideoNid?.toIntOrNull()),
            page,
        )
    }
}
