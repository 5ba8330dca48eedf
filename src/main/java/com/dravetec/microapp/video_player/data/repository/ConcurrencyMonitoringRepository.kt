package com.dravetec.microapp.video_player.data.repository

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The stream-concurrency service the player reports its playback states to; it posts an error
 * message to the observer when it stops the stream.
 */
interface ConcurrencyMonitoringRepository {
    fun setErrorMessageSingleObserver(observer: PublishSubject<String>)

    fun startPlaybackSession(metadata: AnalyticsMetadataModel, requiresAuthentication: Boolean)

    fun onPlay()

    fun onPause()

    fun onAdPlay()

    fun onAdPause()

    fun bufferingEnded()

    fun onVideoStart(duration: Long)

    fun onVideoEnd()

    fun onVideoExit()
}
