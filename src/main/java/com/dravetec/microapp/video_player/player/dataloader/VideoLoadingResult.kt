package com.dravetec.microapp.video_player.player.dataloader

import com.dravetec.microapp.video_player.model.VideoPlayerModel

sealed class VideoLoadingResult

class VideoLoadingSuccess(val videoPlayerModel: VideoPlayerModel) : VideoLoadingResult()

class VideoLoadingError(val error: Throwable) : VideoLoadingResult()

object CastingSuccess : VideoLoadingResult()

object CastingError : VideoLoadingResult()

object AuthenticationRequired : VideoLoadingResult()

/** Picks the loader: with a cast device connected the video goes to it, else the online one plays here. */
object VideoDataLoaderFactory {
    fun createLoader(isCastConnected: Boolean): VideoDataLoader = if (isCastConnected) CastingVideoDataLoader() else OnlineVideoDataLoader()
}
