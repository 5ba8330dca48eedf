/*
 * Flattens a content-compiler item's content into VideoData. Text, image, callback URL, ids and
 * resume position are copied field by field, and video properties and skip-intro data go through
 * their own mappers. Directly copied fields come out null when content is null.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.video_player.model.VideoData

class VideoDataMapper : Mapper<ContentCompilerItem, VideoData>() {
    override fun ContentCompilerItem.fromDto(): VideoData {
        return VideoData(
            videoId = content?.episodeNumber,
            title = content?.text?.title,
            videoTitle = content?.text?.showTitle,
            videoSubtitle = content?.text?.seasonEpisodeNumber,
            videoDescription = content?.text?.description,
            videoNickname = content?.text?.videoNickname,
            videoAirDate = content?.text?.originalAirDate,
            videoPosterUrl = content?.images?.imageUrl,
            videoProperties = VideoPropertiesDataMapper().convertNullable(content),
            rating = content?.text?.tvContentRating,
            videoUrl = content?.callback?.url,
            sessionId = content?.analyticsMetadata?.sessionId?.toString(),
            contentId = content?.contentId,
            skipIntro =
                SkipIntroDataMapper(content?.analyticsMetadata)
                    .convertNullable(this),
            resumePosition = content?.resumePosition,
            deeplinkThumbnail = content?.thumbnails?.imageUrl,
        )
    }
}
