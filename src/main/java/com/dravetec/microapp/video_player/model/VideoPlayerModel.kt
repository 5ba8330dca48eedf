/*
 * Holds the state a video player screen works from: the video's data, what plays next, the end
 * card and list request URLs, the Brightcove video and its JSON, the minimized-player texts and
 * the analytics metadata. The page-mapper constructor fills only part of it and leaves videoJson,
 * video, isFromDownloads and network at their defaults. It also replaces the video data's content
 * type and series id with the analytics values, so a null analytics model clears both fields.
 */
package com.dravetec.microapp.video_player.model

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.domain.model.video.VideoJson
import com.brightcove.player.model.Video

/**
 * The var fields, such as the up-next model, the request URLs, the Brightcove video and the
 * downloads flag, can be set after construction. Because this is a data class, equality, hashing
 * and copy cover every field in this constructor, and metadata supplies the metadata that
 * BaseAnalyticsModel declares.
 */
data class VideoPlayerModel(
    val videoData: VideoData?,
    var upNextModel: UpNextModel? = null,
    var endCardRequestUrl: String? = null,
    var videoJson: VideoJson? = null,
    var video: Video? = null,
    var listRequestUrl: String? = null,
    val minimizedPlayerTitle: String? = null,
    val minimizedPlayerSubtitle: String? = null,
    override val metadata: AnalyticsMetadataModel? = null,
    var isFromDownloads: Boolean = false,
    val network: String? = null
): BaseAnalyticsModel() {
    /** The model under the page mapper's names; the resume flag has no place in it. */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        videoData: VideoData?,
        upNextData: UpNextModel?,
        endCardUrl: String?,
        channelsUrl: String?,
        analyticsMetadataModel: AnalyticsMetadataModel?,
        minimizedPlayerTitle: String? = null,
        minimizedPlayerSubtitle: String? = null,
        csaResumeFlag: Boolean? = null,
    ) : this(
        // The page gives the content type and series on the analytics data only.
        videoData?.copy(contentType = analyticsMetadataModel?.contentType, seriesID = analyticsMetadataModel?.seriesNid), upNextModel = upNextData, endCardRequestUrl = endCardUrl, listRequestUrl = channelsUrl,
        minimizedPlayerTitle = minimizedPlayerTitle, minimizedPlayerSubtitle = minimizedPlayerSubtitle, metadata = analyticsMetadataModel,
    )
}
