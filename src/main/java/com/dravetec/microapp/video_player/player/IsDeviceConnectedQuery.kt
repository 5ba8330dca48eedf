/*
 * Reports whether the view model's castingManager currently says it is connected.
 */
package com.dravetec.microapp.video_player.player

class IsDeviceConnectedQuery(private val viewModel: VideoPlayerViewModel) {
    fun invoke(): Boolean = viewModel.castingManager.isConnected()
}
