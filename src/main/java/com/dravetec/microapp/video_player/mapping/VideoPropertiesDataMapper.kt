/*
 * Converts a content-compiler properties object into the video player's VideoProperties, copying
 * each field one to one and renaming only navigation to navigationRoute, with no defaults or
 * checks applied.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerProperties2 as ContentDto
import com.dravetec.microapp.video_player.model.VideoProperties

class VideoPropertiesDataMapper : Mapper<ContentDto,VideoProperties>() {
    override fun ContentDto.fromDto(): VideoProperties =
        VideoProperties(
            videoId = this.videoId,
            videoUrl = this.videoUrl,
            contentId = this.contentId,
            title = this.title,
            subtitle = this.subtitle,
            navigationRoute = this.navigation
        )
}
