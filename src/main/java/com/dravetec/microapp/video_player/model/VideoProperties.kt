/*
 * Describes one video for playback: its ids, ad configuration, category, the next video's nid and
 * where to navigate when it ends. The mapper-facing constructor keeps the video id and navigation
 * route, sets the ad config, category and next nid to null, and drops the URL, title and subtitle.
 */
package com.dravetec.microapp.video_player.model

import com.dravetec.domain.model.content_compiler.ContentCompilerNavigation2

/**
 * toIntOrNull turns a contentId of "42" into nId 42, while "abc" or "12.5" becomes a null nId.
 */
data class VideoProperties(
    val nId : Int?,
    val videoId : String?,
    val adConfigId:String?,
    val videoCategory:String?,
    val nextVideoNid:Int?,
    val videoEndAction: ContentCompilerNavigation2?
) {
    /** The properties under the page mapper's names; the content id is the nid. */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        videoId: String?,
        videoUrl: String?,
        contentId: String?,
        title: String?,
        subtitle: String?,
        navigationRoute: ContentCompilerNavigation2?,
    ) : this(contentId?.toIntOrNull(), videoId, null, null, null, navigationRoute)
}
