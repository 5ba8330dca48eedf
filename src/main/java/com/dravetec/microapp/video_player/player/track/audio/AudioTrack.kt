package com.dravetec.microapp.video_player.player.track.audio

/** An audio track of the video, named by its locale (e.g. "en" or "en (description)"). */
data class AudioTrack(val locale: String)
