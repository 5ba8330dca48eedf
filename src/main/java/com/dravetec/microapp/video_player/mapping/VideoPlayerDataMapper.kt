/*
 * Assembles the full VideoPlayerModel from a page item by finding its child modules by type: video
 * player, up next, a list of live channels and an end card. The video and up-next children go
 * through their mappers, while the end card and channels children give only their callback URLs.
 * The page's own text and analytics fill the rest. A child that is not found is passed on as null.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.microapp.video_player.model.VideoPlayerModel

class VideoPlayerDataMapper : Mapper<ContentCompilerItem, VideoPlayerModel>() {
    override fun ContentCompilerItem.fromDto(): VideoPlayerModel {
        val videoPlayerChild = findChild(ModuleType.VIDEO_PLAYER.type)
        val upNextChild = findChild(ModuleType.UP_NEXT.type)
        val liveChannelsChild = findChild(ModuleType.LIST.type)
        // The video child's metadata is paired with the page's, so the player's analytics model
        // carries both levels.
        val videoAnalytics =
            AnalyticsMetadataModel(
                videoPlayerChild?.content?.analyticsMetadata,
                content?.analyticsMetadata,
            )
        val endCardChild = findChild(ModuleType.END_CARD.type)

        return VideoPlayerModel(
            videoData = VideoDataMapper().convertNullable(videoPlayerChild),
            upNextData = UpNextDataMapper().convertNullable(upNextChild),
            endCardUrl = endCardChild?.content?.callback?.url,
            analyticsMetadataModel = videoAnalytics,
            channelsUrl = liveChannelsChild?.content?.callback?.url,
            minimizedPlayerTitle = content?.text?.minimizedPlayerTitle,
            minimizedPlayerSubtitle = content?.text?.minimizedPlayerSubtitle,
            csaResumeFlag = videoPlayerChild?.content?.analyticsMetadata?.csaResumeFlag,
        )
    }
}
