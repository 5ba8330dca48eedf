package com.dravetec.data.remote.model.video.request

/** The body of a playback request. */
data class VideoRequest(
    val adobeShortMediaToken: String?,
    val isAccountActive: Boolean?,
    val adtags: AdTags?,
)

/** The ad parameters of a playback request, in the order the player gives them. */
data class AdTags(
    val applyPrerolls: Boolean?,
    val midrollCount: Int?,
    val mode: String?,
    val apsBids: String?,
    val position: Int?,
    val adTagValue: String?,
    val playerWidth: Int?,
    val playerHeight: Int?,
    val format: String?,
)
