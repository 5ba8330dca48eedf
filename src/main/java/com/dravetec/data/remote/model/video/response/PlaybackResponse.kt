package com.dravetec.data.remote.model.video.response

/** A playback answer; bcAuthToken is filled from the X-Amcn-Bc-Jwt header, not the body. */
data class PlaybackResponse(val data: Data? = null) {
    data class Data(
        val videoObject: Map<String, Any?>? = null,
        val adTag: Map<String, Any?>? = null,
        val bcAuthToken: String? = null,
    )
}
