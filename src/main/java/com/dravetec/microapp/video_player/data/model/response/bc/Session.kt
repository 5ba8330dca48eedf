package com.dravetec.microapp.video_player.data.model.response.bc

/** One live playback session of the user; lastHeartbeat in epoch ms. */
data class Session(val sessionId: String?, val videoId: String?, val lastHeartbeat: Long?)

/** The answer to a heartbeat: whether this session may go on playing. */
data class HeartbeatResponse(val sessionId: String?, val allowed: Boolean?, val activeSessions: Int?)
