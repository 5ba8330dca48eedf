/*
 * Copies the playback data's video object, ad tag and auth token into VideoJson, passing them
 * positionally in that order.
 */
package com.dravetec.data.remote.mapping.video

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.video.response.PlaybackResponse
import com.dravetec.domain.model.video.VideoJson

class VideoMapper : Mapper<PlaybackResponse.Data, VideoJson>() {
    override fun fromDto(dto: PlaybackResponse.Data) = VideoJson(dto.videoObject, dto.adTag, dto.bcAuthToken)
}
