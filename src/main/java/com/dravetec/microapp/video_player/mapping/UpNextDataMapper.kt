/*
 * Builds the up-next model from two optional buttons in the item's button map, "watch_credits" and
 * "watch_next". Each button is mapped by its own ButtonDataMapper, which uses the item's analytics
 * metadata as the parent. A key absent from the map passes null to that mapper.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.video_player.model.UpNextModel

class UpNextDataMapper : Mapper<ContentCompilerItem, UpNextModel>() {
    override fun ContentCompilerItem.fromDto(): UpNextModel {
        return UpNextModel(
            watchCreditsButton =
                ButtonDataMapper(
                    parentMetadata = content?.analyticsMetadata,
                ).convertNullable(content?.buttons?.get(WATCH_CREDITS_BUTTON_KEY)),
            watchNextVideoButton =
                ButtonDataMapper(
                    parentMetadata = content?.analyticsMetadata,
                ).convertNullable(content?.buttons?.get(WATCH_NEXT_VIDEO_BUTTON_KEY)),
        )
    }

    private companion object {
        const val WATCH_CREDITS_BUTTON_KEY = "watch_credits"
        const val WATCH_NEXT_VIDEO_BUTTON_KEY = "watch_next"
    }
}
