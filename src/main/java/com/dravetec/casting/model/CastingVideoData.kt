/*
 * Immutable bundle of per-video values such as id, title, image, start position, autoplay and VOD
 * flags, and optional custom JSON; every field defaults to null or false.
 */
package com.dravetec.casting.model

import org.json.JSONObject

data class CastingVideoData(
    val videoId: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val videoPosition: Long? = null,
    val autoPlay: Boolean = false,
    val isVOD: Boolean = false,
    val channelName: String? = null,
    val customMetaData: JSONObject? = null,
    val nextVideoUrl: String? = null
)
