package com.dravetec.microapp.video_player.player.analytics

import com.brightcove.player.view.BaseVideoView
import com.npaw.youbora.lib6.brightcove.BrightcoveAdapter

/** Youbora's content adapter for the app's player; reports the player under the app's name. */
class BrightcoveAmcnAdapter(player: BaseVideoView) : BrightcoveAdapter(player) {
    override fun getPlayerVersion(): String = "$PLAYER_NAME-${super.getPlayerVersion()}"

    private companion object {
        const val PLAYER_NAME = "amcn"
    }
}
