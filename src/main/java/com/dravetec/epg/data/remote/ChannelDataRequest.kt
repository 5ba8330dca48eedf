package com.dravetec.epg.data.remote

/** One guide request: the window's start (read as channelId) and end (read as date). */
data class ChannelDataRequest(val channelId: String, val date: String)
