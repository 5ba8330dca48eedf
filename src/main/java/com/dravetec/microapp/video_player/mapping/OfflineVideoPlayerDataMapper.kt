/*
 * Builds a VideoPlayerModel for an item played offline: the item itself is mapped as the video,
 * and up-next data, the end card URL and the channels URL are all left null.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.video_player.model.VideoPlayerModel

class OfflineVideoPlayerDataMapper : Mapper<ContentCompilerItem, VideoPlayerModel>() {
    override fun ContentCompilerItem.fromDto(): VideoPlayerModel {
        // The same metadata fills both arguments, where VideoPlayerDataMapper passes the video
        // child's metadata and the parent's.
        val videoAnalytics = AnalyticsMetadataModel(content?.analyticsMetadata, content?.analyticsMetadata)
        return VideoPlayerModel(
            videoData = VideoDataMapper().convertNullable(this),
            upNextData = null,
            endCardUrl = null,
            channelsUrl = null,
            analyticsMetadataModel = videoAnalytics,
        )
    }
}
