/*
 * Collects the network status on a main-thread coroutine scope started by setup and reacts only to
 * changes. An Offline status while playing starts a single interruption: it tells the callback the
 * video stopped and posts a 30-second countdown on the main looper. Online during an interruption
 * cancels the countdown and reports the renewal. isPlaying comes only from playbackResumed and
 * playbackPaused, so callers must keep it current. release stops the countdown and the collection
 * and drops the callback.
 */
package com.dravetec.microapp.video_player.player.connection

import android.os.Handler
import android.os.Looper
import com.dravetec.core.networking.NetworkResult
import com.dravetec.core.networking.NetworkStatusProvider
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Watches the connection during playback. When it drops while the video plays, the player is
 * told the video stopped and a countdown starts; if the connection comes back first, playback
 * resumes, otherwise the player is told the countdown ran out.
 */
class InternetConnectionInterruptedManager : VideoPlayerKoinComponent {

    interface ConnectionErrorCallback {
        fun onVideoStoppedDueToInternetConnection()
        fun onConnectionRenewed()
        fun onCountdownTimerFinished()
    }

    private val networkStatusProvider: NetworkStatusProvider by inject()
    private val handler = Handler(Looper.getMainLooper())
    private var scope: CoroutineScope? = null
    private var callback: ConnectionErrorCallback? = null
    private var isPlaying = false
    private var isInterrupted = false

    private val countdown = Runnable {
        // Clears the interruption so that a later Offline can start a new one.
        isInterrupted = false
        callback?.onCountdownTimerFinished()
    }

    fun setup(callback: ConnectionErrorCallback) {
        this.callback = callback
        // Cancels any earlier collection, so calling setup again doesn't leave two collectors
        // running.
        scope?.cancel()
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main).also {
            it.launch {
                // distinctUntilChanged drops repeated equal statuses, so only transitions reach
                // onNetworkStatus.
                networkStatusProvider.observeNetworkStatus().distinctUntilChanged().collect(::onNetworkStatus)
            }
        }
    }

    private fun onNetworkStatus(status: NetworkResult) {
        // isInterrupted prevents a second countdown. An Offline status while paused is ignored and
        // not remembered, so resuming later doesn't trigger it.
        if (status == NetworkResult.Offline && isPlaying && !isInterrupted) {
            isInterrupted = true
            callback?.onVideoStoppedDueToInternetConnection()
            handler.postDelayed(countdown, COUNTDOWN_MILLIS)
        } else if (status == NetworkResult.Online && isInterrupted) {
            isInterrupted = false
            handler.removeCallbacks(countdown)
            callback?.onConnectionRenewed()
        }
    }

    fun playbackResumed() {
        isPlaying = true
    }

    fun playbackPaused() {
        isPlaying = false
    }

    fun release() {
        handler.removeCallbacks(countdown)
        scope?.cancel()
        scope = null
        callback = null
    }

    companion object {
        const val COUNTDOWN_MILLIS = 30_000L
    }
}
