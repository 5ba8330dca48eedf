package com.dravetec.casting

import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/** Tells the load callback once the receiver starts playing, then unregisters itself. */
class MediaStatusForwarder(
    private val callback: CastLoadCallback,
    private val client: RemoteMediaClient,
) : RemoteMediaClient.Callback() {
    override fun onStatusUpdated() {
        if (client.playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            client.unregisterCallback(this)
            callback.onCastingMediaLoaded()
        }
    }
}
