package com.dravetec.casting.model

import com.google.gson.annotations.SerializedName

/**
 * Both lists default to null, so callers must handle absence.
 */
data class Tracks(
    @SerializedName("textTracks")
    var textTracks: List<Track>? = null,
    @SerializedName("audioTracks")
    var audioTracks: List<Track>? = null
)
