/*
 * Loads playable video data for an online stream in two network stages, bridging RxJava calls into
 * coroutines. loadVideoData first fetches the player manifest through the content use case and
 * maps it to a VideoPlayerModel. After the previously-watched check and a data-loaded analytics
 * event, it picks a loading flow based on authentication. The video flow gathers APS bids and, for
 * accounts of type M15Account, an Adobe token, then posts a request body to the video request URL
 * and stores the returned payload on the model. Each stage keeps its own Disposable field, so a
 * new call disposes that stage's earlier subscription before starting.
 */
package com.dravetec.microapp.video_player.player.dataloader

import android.content.Context
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.provider.auth.model.M15Account
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.utils.Logger
import com.dravetec.data.remote.model.video.request.AdTags
import com.dravetec.data.remote.model.video.request.VideoRequest
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.usecase.ContentCompilerUseCase2 as ContentCompilerUseCase
import com.dravetec.domain.usecase.VideoUseCase
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.aps.APSManager
import com.dravetec.microapp.video_player.aps.ApsDataProvider
import com.dravetec.microapp.video_player.model.VideoData
import com.dravetec.microapp.video_player.model.VideoPlayerModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.inject

class OnlineVideoDataLoader : VideoDataLoader() {

    private val context: Context by inject()

    private val loadVideoUseCase: VideoUseCase by inject()

    private val dataMapper: Mapper<ContentCompilerItem, VideoPlayerModel> by inject()

    private val apsManager: APSManager by inject()

    private val amcnResources: AmcnResources by inject()

    /**
     * Holds the in-flight video payload subscription. It is replaced on each loadVideo call and
     * disposed if the awaiting coroutine is cancelled.
     */
    var loadVideoDisposable: Disposable? = null

    /**
     * Plays the same role for the manifest request made in loadPlayerManifest.
     */
    private var loadContentDisposable: Disposable? = null

    /**
     * Returns the bid string from apsManager, or an empty string when APS isn't allowed, so
     * callers always get a non-null value to put into the ad tags.
     */
    private suspend fun getApsBids(
        videoData: VideoData?,
        videoPlayerModel: VideoPlayerModel,
    ): String {
        if (apsManager.isApsAllowed()) {
            Logger.logDebug(OnlineVideoDataLoader::class.java.simpleName, ":: Aps passed validate")
            // The M15 flag comes from the model's metadata and defaults to false when metadata is
            // absent.
            val apsBids = apsManager.getBids(
                buildApsData(videoPlayerModel, videoData),
                videoPlayerModel.metadata?.isM15() ?: false,
            )
            Logger.logDebug(OnlineVideoDataLoader::class.java.simpleName, ":: Aps bids received from Amazon: $apsBids")
            return apsBids
        } else {
            Logger.logError(OnlineVideoDataLoader::class.java.simpleName, ":: Aps was not validated for this application.")
        }
        return ""
    }

    private fun createVideoRequestBody(
        alternateId: String?,
        apsBids: String,
        applyPrerolls: Boolean?,
    ): VideoRequest {
        // Any account that isn't an M15Account, including no account at all, counts as inactive.
        val account = (getAuthenticationRepository().getAccount() as? M15Account)
        val isAccountActive = account?.isActive() ?: false
        // Arguments are positional. apsBids, applyPrerolls and the remote ads tag value are the
        // only inputs that vary per call; the rest are fixed literals.
        val adTags = AdTags(
            applyPrerolls,
            0,
            "on-demand",
            apsBids,
            0,
            getRemoteConfig().getAdsConfig().getAdTagValue(),
            1920,
            1080,
            "string",
        )
        return VideoRequest(
            alternateId,
            isAccountActive,
            adTags,
        )
    }

    /**
     * For M15 content the ID is the metadata's content ID as text. Because toString is called on a
     * nullable value, absent metadata yields the text "null" rather than null. Otherwise the ID is
     * the videoId from the video data's properties, which is null when the data or its properties
     * are missing.
     */
    private fun getVideoID(
        loadFromM15: Boolean,
        videoPlayerModel: VideoPlayerModel,
        data: VideoData?,
    ) = if (loadFromM15) {
        videoPlayerModel.metadata?.getContentId().toString()
    } else {
        data?.properties?.videoId
    }

    /**
     * Builds APS targeting from the model and video data, using an empty rating and a zero
     * duration when those are missing. The remaining metadata fields pass through and may be null.
     */
    private fun buildApsData(
        videoPlayerModel: VideoPlayerModel,
        data: VideoData?,
    ) = ApsDataProvider(
        videoId = getVideoID(
            loadFromM15 = videoPlayerModel.metadata?.isM15() ?: false,
            videoPlayerModel,
            data = data,
        ),
        rating = data?.rating ?: "",
        duration = videoPlayerModel.metadata?.getDuration() ?: 0,
        iabCategory = "IAB24",
        programmingType = videoPlayerModel.metadata?.getProgrammingType(),
        programName = videoPlayerModel.metadata?.getProgramName(),
        genres = videoPlayerModel.metadata?.getGenres(),
    )

    /**
     * The first branch wins for any authenticated user. The second branch is therefore reached
     * only when the user isn't authenticated, and it applies exactly when the video requires
     * authentication. The fallback plays without requesting an Adobe token.
     */
    private suspend fun chooseVideoLoadingFlow(videoPlayerModel: VideoPlayerModel): VideoLoadingResult {
        val videoRequiresAuthentication =
            isVideoRequiresAuthentication(videoPlayerModel)
        return when {
            isUserAuthenticated() -> {
                // For an authenticated user, the Adobe token is requested only when the account is
                // an M15Account.
                val isM15 = getAuthenticationRepository().getAccount() is M15Account
                loadVideo(videoPlayerModel, isM15)
            }

            isUserAuthenticated() || videoRequiresAuthentication -> {
                AuthenticationRequired
            }

            else -> {
                loadVideo(videoPlayerModel, false)
            }
        }
    }

    /**
     * The stream-requested event is sent first. Bids and the optional token are then gathered
     * before suspending, because both go into the request body.
     */
    private suspend fun loadVideo(
        videoPlayerModel: VideoPlayerModel,
        m15AuthRequired: Boolean,
    ): VideoLoadingResult {
        sendVideoStreamRequestedEvent()
        val videoData = videoPlayerModel.videoData
        val apsBids = getApsBids(videoData, videoPlayerModel)
        var adobeToken: String? = null
        if (m15AuthRequired) {
            val content = videoPlayerModel.metadata?.getContentName() ?: ""
            val mvpd = videoPlayerModel.metadata?.getMvpd() ?: ""
            val rating = videoPlayerModel.videoData?.rating ?: ""
            // A failed token doesn't stop loading; the request goes out with a null alternate ID.
            when (val result = loadAdobeToken(content, mvpd, rating)) {
                is AdobeTokenLoadingSuccess -> {
                    adobeToken = result.token
                }

                is AdobeTokenLoadingError -> {
                    Logger.logError(
                        OnlineVideoDataLoader::class.java.simpleName,
                        "Adobe token loading failed! Please be sure that it isn't required for playback!",
                    )
                }
            }
        }
        // Suspends the coroutine until the Rx success or error callback resumes it, or until the
        // URL check below resumes it at once.
        return suspendCancellableCoroutine { cancellableContinuation ->
            val videoRequestUrl = videoPlayerModel.videoData?.videoRequestUrl
            if (videoRequestUrl != null) {
                // Registering disposal on cancellation stops the network call when the caller's
                // coroutine is cancelled.
                cancellableContinuation.invokeOnCancellation { safelyDispose(loadVideoDisposable) }
                // Disposes any earlier request, so only one video payload subscription is alive
                // per loader.
                safelyDispose(loadVideoDisposable)
                loadVideoDisposable =
                    loadVideoUseCase.execute(
                        VideoUseCase.VideoParams(
                            videoRequestUrl,
                            createVideoRequestBody(
                                alternateId = adobeToken,
                                apsBids,
                                videoPlayerModel.metadata?.isM15(),
                            ),
                        ),
                    ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // The raw payload is stored on the same model that is returned, so
                                // callers read it from videoJson.
                                videoPlayerModel.videoJson = it
                                // The isActive guard skips resuming once the continuation has been
                                // cancelled or already resumed.
                                if (cancellableContinuation.isActive) cancellableContinuation.resume(
                                    VideoLoadingSuccess(
                                        videoPlayerModel,
                                    ),
                                )
                            },
                            { throwable ->
                                Logger.logError(
                                    OnlineVideoDataLoader::class.java.simpleName,
                                    "::video-payload loading failed: ${throwable.localizedMessage}",
                                )
                                if (cancellableContinuation.isActive) cancellableContinuation.resume(
                                    VideoLoadingError(
                                        throwable,
                                    ),
                                )
                            },
                        )
            } else {
                // Without a request URL, nothing is sent. The error message prefers the remote
                // title for can_not_load_video_error and falls back to the bundled string
                // resource.
                Logger.logError(OnlineVideoDataLoader::class.java.simpleName, "video url is null!")
                cancellableContinuation.resume(
                    VideoLoadingError(
                        Exception(
                            amcnResources.getTitle("can_not_load_video_error")
                                ?: context.getString(R.string.can_not_load_video_error),
                        ),
                    ),
                )
            }
        }
    }

    private suspend fun loadPlayerManifest(
        manifestUrl: String,
        playerName: String,
        streamUrl: String,
    ): VideoLoadingResult {
        // Network work runs on the io scheduler and the mapping to VideoPlayerModel runs on
        // computation. Results are delivered on the main thread.
        return suspendCancellableCoroutine { cancellableContinuation ->
            cancellableContinuation.invokeOnCancellation { safelyDispose(loadContentDisposable) }
            safelyDispose(loadContentDisposable)
            loadContentDisposable =
                getLoadContentUseCase().execute(
                    ContentCompilerUseCase.ContentCompilerParams(
                        manifestUrl,
                        streamUrl,
                        playerName,
                    ),
                ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
                    .map {
                        // A mapper exception reaches the error callback and becomes a
                        // VideoLoadingError.
                        dataMapper.convert(it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            if (cancellableContinuation.isActive) cancellableContinuation.resume(
                                VideoLoadingSuccess(
                                    it,
                                ),
                            )
                        },
                        { throwable ->
                            Logger.logError(
                                OnlineVideoDataLoader::class.java.simpleName,
                                "::video-player module loading failed: ${throwable.localizedMessage}",
                            )
                            if (cancellableContinuation.isActive) cancellableContinuation.resume(
                                VideoLoadingError(
                                    throwable,
                                ),
                            )
                        },
                    )
        }
    }

    private suspend fun loadVideoFromPlaybackService(videoPlayerModel: VideoPlayerModel): VideoLoadingResult {
        // Data-loaded analytics are sent only when metadata exists; the loading flow runs either
        // way.
        videoPlayerModel.metadata?.let {
            sendVideoDataLoaded(it)
        }
        return chooseVideoLoadingFlow(videoPlayerModel)
    }

    private fun sendVideoDataLoaded(metadata: AnalyticsMetadataModel) {
        getAnalytics().trackVideoDataLoaded(metadata)
    }

    private fun sendVideoStreamRequestedEvent() {
        getAnalytics().trackVideoStreamRequested()
    }

    override suspend fun loadVideoData(
        manifestUrl: String,
        playerName: String,
        streamUrl: String,
    ): VideoLoadingResult {
        // Any manifest failure is returned as-is, and no video request is made.
        val result = loadPlayerManifest(manifestUrl, playerName, streamUrl)
        return when (result) {
            is VideoLoadingError -> result
            else -> {
                // The cast holds because loadPlayerManifest only resumes with a
                // VideoLoadingSuccess or a VideoLoadingError.
                result as VideoLoadingSuccess
                // The previously-watched check runs on the mapped model before the video flow
                // starts.
                checkIfPreviouslyWatched(result.videoPlayerModel)
                loadVideoFromPlaybackService(result.videoPlayerModel)
            }
        }
    }
}
