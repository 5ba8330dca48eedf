/*
 * Base for the loaders: subclasses implement loadVideoData and reach the injected auth repository,
 * remote config, analytics and content use case through the getters. The shared steps check a
 * video's free window against the current profile, mark a saved watch position on the model, and
 * ask the auth repository for a TV provider media token. The token comes back as a sealed
 * success-or-error result.
 */
package com.dravetec.microapp.video_player.player.dataloader

import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedItemUseCase
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.VideoPlayerModel
import com.dravetec.microapp.video_player.player.authFreeEndDate
import com.dravetec.microapp.video_player.player.authFreeStartDate
import com.dravetec.microapp.video_player.player.freeEndDate
import com.dravetec.microapp.video_player.player.freeStartDate
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.rx3.await
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/** Loads what the player needs for one screen: the page, the user's right to play it, the video. */
abstract class VideoDataLoader : VideoPlayerKoinComponent {
    private val authRepository: M15Auth by inject()
    private val appConfig: RemoteAppConfig by inject()
    private val tracker: AnalyticsTracker by inject()
    private val contentUseCase: ContentCompilerUseCase2 by inject()
    private val getRecentlyWatchedItemUseCase: GetRecentlyWatchedItemUseCase by inject()

    abstract suspend fun loadVideoData(manifestUrl: String, playerName: String, streamUrl: String): VideoLoadingResult

    fun getAuthenticationRepository(): M15Auth = authRepository

    fun getRemoteConfig(): RemoteAppConfig = appConfig

    fun getAnalytics(): AnalyticsTracker = tracker

    fun getLoadContentUseCase(): ContentCompilerUseCase2 = contentUseCase

    fun isUserAuthenticated(): Boolean = authRepository.isSignedIn()

    /**
     * Outside its free window (seconds; an identity has the signed-in window, others the anonymous
     * one) a video needs a TV provider sign-in. A missing bound counts as 0.
     */
    fun isVideoRequiresAuthentication(model: VideoPlayerModel): Boolean {
        // Epoch seconds, matching the window bounds compared below.
        val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        val metadata = model.metadata
        return if (authRepository.getCurrentProfile() is M15Identity) {
            // The range is inclusive. With bounds 1000..2000, a now of 2000 is still free and 2001
            // needs sign-in. With both bounds missing the window is 0..0, so any current time
            // needs sign-in.
            now !in (metadata?.authFreeStartDate ?: 0L)..(metadata?.authFreeEndDate ?: 0L)
        } else {
            now !in (metadata?.freeStartDate ?: 0L)..(metadata?.freeEndDate ?: 0L)
        }
    }

    /** A saved position of this video makes the player offer resume from it. */
    suspend fun checkIfPreviouslyWatched(model: VideoPlayerModel) {
        // With no video id there is nothing to look up, and the model is left as it is.
        val videoId = model.metadata?.videoId ?: return
        // Any failure of the lookup counts as no saved entry, which leaves the model unchanged.
        val saved = runCatching {
            getRecentlyWatchedItemUseCase.execute(GetRecentlyWatchedItemUseCase.GetRecentlyWatchedItemParams(videoId)).await()
        }.getOrNull() ?: return
        model.videoData?.let {
            // Partly watched means at least 1 and below the duration: 0 of 600 or 600 of 600 gives
            // false, and 300 of 600 gives true. resumePosition is set either way.
            it.isPreviouslyWatched = saved.watched in 1 until saved.duration
            it.resumePosition = saved.watched
        }
    }

    /** The TV provider's media token for [content]. */
    suspend fun loadAdobeToken(content: String, mvpd: String, rating: String): AdobeTokenLoadingResult =
        authRepository.signIn(content, mvpd, rating).fold({ AdobeTokenLoadingSuccess(it) }, { AdobeTokenLoadingError })

    protected fun safelyDispose(disposable: Disposable?) {
        // Skips null and already disposed handles, so a second call does nothing more.
        disposable?.takeUnless { it.isDisposed }?.dispose()
    }
}

/**
 * Either carries a token or is the error object; callers branch with a when or a safe cast, as the
 * casting loader does.
 */
sealed class AdobeTokenLoadingResult

class AdobeTokenLoadingSuccess(val token: String) : AdobeTokenLoadingResult()

object AdobeTokenLoadingError : AdobeTokenLoadingResult()
