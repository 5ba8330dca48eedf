// Stand-in: the outside stream-concurrency service (Conviva-like SDK) can't be had here; this one
// watches nothing and never stops a stream. The player's own concurrency check runs through
// BrightcoveConcurrencyMonitoringRepository against the stub backend.
package com.dravetec.microapp.video_player.data.repository

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import io.reactivex.rxjava3.subjects.PublishSubject

class ConcurrencyMonitoringStandIn : ConcurrencyMonitoringRepository {
    override fun setErrorMessageSingleObserver(observer: PublishSubject<String>) {}
    override fun startPlaybackSession(metadata: AnalyticsMetadataModel, requiresAuthentication: Boolean) {}
    override fun onPlay() {}
    override fun onPause() {}
    override fun onAdPlay() {}
    override fun onAdPause() {}
    override fun bufferingEnded() {}
    override fun onVideoStart(duration: Long) {}
    override fun onVideoEnd() {}
    override fun onVideoExit() {}
}
