/*
 * Gson-mapped text and audio track lists, either possibly null; top-level fromJson parses a JSON
 * string into one.
 */
package com.dravetec.casting.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class Tracks(
    @SerializedName("textTracks")
    var textTracks: List<Track>? = null,
    @SerializedName("audioTracks")
    var audioTracks: List<Track>? = null
)

/** Reads the receiver's tracks message. */
fun fromJson(json: String): Tracks = Gson().fromJson(json, Tracks::class.java)
