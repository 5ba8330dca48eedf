/*
 * Runs the view model behind the video player screen: it loads the video model, gates playback on
 * a concurrency check, and reports player and ad events to analytics and concurrency monitoring.
 * Loading starts in init and again on each casting session start or auth-state emission. A data
 * loader chosen by casting connection state drives a `when` over its result. Most helpers read the
 * `videoPlayerModel` field set after a successful load, so they return early or do nothing before
 * one arrives. Watch progress is saved to recently watched and the TV watch-next row only after it
 * moves more than 20 seconds or reaches the end.
 */
package com.dravetec.microapp.video_player.player

import android.app.Activity
import android.text.format.DateUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dravetec.casting.CastManager
import com.dravetec.casting.CastingManager
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.AdType
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.analytics.model.SignInSource
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.eventbus.CastingVisibilityEvent
import com.dravetec.core.eventbus.EventBus
import com.dravetec.core.extensions.asLiveData as asReadOnly
import com.dravetec.core.provider.auth.model.EmptyM15Model
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Account
import com.dravetec.core.m15.feature_flags.FeatureFlagsModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.networking.NetworkResult
import com.dravetec.core.networking.NetworkStatusProvider
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.ConsumableEvent
import com.dravetec.core.utils.Logger
import com.dravetec.core.utils.DeviceUtils
import com.dravetec.core.utils.TimeUtils
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.domain.model.content_compiler.WatchList
import com.dravetec.domain.usecase.FeatureFlagUseCase
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.auth.ObserveAuthenticationUseCase
import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import com.dravetec.domain.usecase.recently_watched.UpdateRecentlyWatchedUseCase
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import com.dravetec.domain.usecase.ThumbnailsUseCase
import com.dravetec.epg.di.EpgServiceModule
import com.dravetec.epg.domain.entities.Program
import com.dravetec.epg.domain.usecase.GetNextProgramDataUseCase
import com.dravetec.epg.domain.usecase.GetProgramDataUseCase
import com.dravetec.epg.domain.usecase.base.UseCase
import com.dravetec.microapp.video_player.AmcnVideoPlayer
import com.dravetec.microapp.video_player.data.repository.BrightcoveConcurrencyMonitoringRepository
import com.dravetec.microapp.video_player.data.repository.ConcurrencyMonitoringRepository
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.LiveProgram
import com.dravetec.microapp.video_player.model.VideoPlayerModel
import com.dravetec.microapp.video_player.player.analytics.BrightcoveAmcnAdapter
import com.dravetec.microapp.video_player.player.components.PlayerProgressBar
import com.dravetec.microapp.video_player.player.dataloader.AuthenticationRequired
import com.dravetec.microapp.video_player.player.dataloader.CastingError
import com.dravetec.microapp.video_player.player.dataloader.CastingSuccess
import com.dravetec.microapp.video_player.player.dataloader.VideoDataLoaderFactory
import com.dravetec.microapp.video_player.player.dataloader.VideoLoadingError
import com.dravetec.microapp.video_player.player.dataloader.VideoLoadingSuccess
import com.dravetec.video_analytics.open_measurement.OpenMeasurementEvent
import com.dravetec.video_analytics.youbora.YouboraProvider
import com.dravetec.watchnext.WatchNextListener
import com.dravetec.watchnext.model.WatchNextVideo
import com.brightcove.player.model.DeliveryType
import com.brightcove.player.model.Video
import com.brightcove.player.view.BaseVideoView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import org.koin.core.component.inject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Takes the screen's navigation data, whose URL, id and type pick the video to load, and a
 * watch-next listener used only for the TV home row. All other collaborators are injected lazily
 * through Koin.
 */
class VideoPlayerViewModel(
    private val navigation: ScreenNavigation,
    private val watchNextTvProvider: WatchNextListener
) : BaseViewModel(), VideoPlayerKoinComponent {
    private val loadContentUseCase: ContentCompilerUseCase2 by inject()
    private val addRecentlyWatchedUseCase: SaveRecentlyWatchedUseCase by inject()
    private val removeFromRecentlyWatchedUseCase: UpdateRecentlyWatchedUseCase by inject()
    private val getLocalWatchListUseCase: GetWatchListUseCase by inject()
    private val loadThumbnailsUseCase: ThumbnailsUseCase by inject()
    private val featureFlagsUseCase: FeatureFlagUseCase by inject()
    /**
     * Both end-card mappers convert the same `endCardListModule`: one into the mobile list model,
     * one into the TV list model.
     */
    private val listMobileMapper: Mapper<ContentCompilerItem, ListModel> by inject(AmcnVideoPlayer.MOBILE_LIST_MAPPER)
    private val listTvMapper: Mapper<ContentCompilerItem, com.dravetec.components.list_of_lists.ott.model.ListModel> by inject(
        AmcnVideoPlayer.TV_LIST_MAPPER
    )
    private val connectionManager: NetworkStatusProvider by inject()

    // region concurrency monitoring
    private val castingVisibilityOnScreenEventBus: EventBus by inject()
    /**
     * Subscription to the current concurrency error subject, replaced each time
     * `subscribeToConcurrencyError` runs.
     */
    private var concurrencyErrorDisposable: Disposable? = null
    /**
     * Recreated on every playback session start and handed to the monitoring repository, which
     * pushes error messages into it.
     */
    private var concurrencyErrorPublishSubject: PublishSubject<String>? = null
    private val remoteConfig: RemoteAppConfig by inject()
    private val localConfig: LocalAppConfig by inject()
    private val concurrencyMonitoring: ConcurrencyMonitoringRepository by inject()
    private val downloads: DownloadRepository<*> by inject()
    private val coroutineDispatcher: CoroutineDispatcher by inject()
    private val bcRepo: BrightcoveConcurrencyMonitoringRepository by inject()

    /**
     * Job that sends the concurrency heartbeat started by `sendVideoPlay`.
     * `removeConcurrencyMonitoringSession` cancels it when pause or release ends the session.
     */
    private var concurrencyHeartbeatJob: Job? = null

    /**
     * Error message shown when playback is blocked by concurrency monitoring.
     */
    private val _concurrencyError = MutableLiveData<String>()
    val concurrencyError: LiveData<String> = _concurrencyError

    // endregion concurrency monitoring

    // region epg
    private val epgInstanceProvider: EpgServiceModule by inject()
    /**
     * Built lazily on first use, so the EPG module is only asked for this use case when a live
     * video needs program data. It runs on `Dispatchers.IO`.
     */
    private val getProgramDataUseCase: UseCase<Program, GetProgramDataUseCase.ProgramDataParams> by lazy {
        epgInstanceProvider.provideCurrentProgramUseCase(Dispatchers.IO)
    }
    private val getNextProgramDataUseCase: UseCase<Program, GetNextProgramDataUseCase.Params> by lazy {
        epgInstanceProvider.provideNextProgramUseCase(Dispatchers.IO)
    }
    private val liveProgramDataMapper: Mapper<Program, LiveProgram> by inject(AmcnVideoPlayer.LIVE_PROGRAM_MAPPER)
    // endregion

    private val _videoData = MutableLiveData<VideoPlayerModel?>()
    val videoData: LiveData<VideoPlayerModel?> = _videoData

    /**
     * Only signals that casting succeeded; the posted value is a fresh `Any()` with no content.
     */
    private val _videoCasting = MutableLiveData<Any>()
    val videoCasting: LiveData<Any> = _videoCasting

    /**
     * Maps a thumbnail time to an image string. An empty map is posted whenever no thumbnails can
     * be loaded, so observers always get a value.
     */
    private val _thumbnails = MutableLiveData<Map<Long, String>>()
    val thumbnails: LiveData<Map<Long, String>> = _thumbnails.asReadOnly()

    /**
     * Most recent load job. `loadVideoPlayerData` cancels it before starting a new one, and
     * `reload` starts a load only when it is null or finished.
     */
    private var previousRequest: Job? = null
    private var loadEndCardDisposable: Disposable? = null
    private var removeFromRecentlyWatchedDisposable: Disposable? = null
    private var addToRecentlyWatchedDisposable: Disposable? = null
    private var addToWatchNextDisposable: Disposable? = null
    private var removeFromWatchNextDisposable: Disposable? = null

    /**
     * Position and duration, in milliseconds, of the last save to recently watched.
     * `isVideoMovedForward` and `isVideoMovedBackward` measure the 20 second threshold from this
     * position.
     */
    private var currentVideoPosition = 0L
    private var videoDuration = 0L
    /**
     * Brightcove video held for the view between `storeVideo` and `releaseStoredVideo`; nothing
     * else in this class reads it.
     */
    private var video: Video? = null
    /**
     * Set only after a successful load and cleared in `onCleared`. Null makes every helper that
     * reads it skip its work or fall back to defaults.
     */
    private var videoPlayerModel: VideoPlayerModel? = null

    /**
     * Assigned in init to a mediator that merges the live network status flow with the one-off
     * status posted after each load.
     */
    var networkConnectionStatus: LiveData<NetworkResult>

    private val initialNetworkStatusLiveData = MutableLiveData<NetworkResult>()

    private val castingManager: CastingManager by inject()

    private val _signInRequired = MutableLiveData<ConsumableEvent<Boolean>?>()
    val signInRequired: LiveData<ConsumableEvent<Boolean>?> = _signInRequired

    private val _castingStarted = MutableLiveData<ConsumableEvent<Any>?>()
    val castingStarted: LiveData<ConsumableEvent<Any>?> = _castingStarted
    private var castingMessageObserver: Observer<String>? = null

    /**
     * Result of the end-card request. It stays null until that request succeeds, and it is only
     * requested while online.
     */
    private var endCardListModule: ContentCompilerItem? = null

    private val _liveProgram: MutableLiveData<LiveProgram> = MutableLiveData()
    val liveProgram: LiveData<LiveProgram> = _liveProgram

    private val _nextLiveProgram: MutableLiveData<LiveProgram> = MutableLiveData()
    val nextLiveProgram: LiveData<LiveProgram> = _nextLiveProgram

    /**
     * Stays at `EmptyM15Model` until the auth use case emits. Collection starts eagerly in
     * `viewModelScope`, so `userState.value` is always readable synchronously.
     */
    private val userState = get<ObserveAuthenticationUseCase>().execute(Unit)
        .stateIn(viewModelScope, SharingStarted.Eagerly, EmptyM15Model)

    val analytics: AnalyticsTracker by inject()

    private val _featureFlags: MutableLiveData<FeatureFlagsModel> = MutableLiveData()
    val featureFlags: LiveData<FeatureFlagsModel> = _featureFlags

    /**
     * Order matters: the casting callback and auth subscription are set up before the first load,
     * and the network mediator exists before any load can post to its initial-status source.
     */
    init {
        val mediator = MediatorLiveData<NetworkResult>()
        val liveData = connectionManager.observeNetworkStatus().asLiveData()
        // Both sources write into the same mediator, so whichever emitted last is the value
        // observers see.
        mediator.addSource(liveData) { mediator.value = it }
        mediator.addSource(initialNetworkStatusLiveData) { mediator.value = it }
        this.networkConnectionStatus = mediator

        setOnCastingSessionStartedListener()
        // A StateFlow replays its current value to a new collector, so this subscription calls
        // `reload` as soon as it starts. `reload` skips the load while a request is still active.
        subscribeToAuthStateUpdate()
        subscribeToFeatureFlags()
        // Cancels any request already started and launches a fresh load.
        loadVideoPlayerData()
        // Reads the user state once at construction; later auth changes do not call this again.
        sendSubscriptionTypeEvent()
    }

    /**
     * Adds the video to the TV watch-next row only when the item's rating is at least 3.0. A null
     * rating counts as 0.0 and is skipped, while 3.0 itself is accepted.
     */
    private fun addVideoToAndroidTVHomeSwimlane(v1: RecentlyWatchedItem) {
        if ((v1.rating ?: 0.0) >= 3.0) {
            val imageURL = videoPlayerModel?.videoData?.image
            val seriesID = videoPlayerModel?.metadata?.videoId.toString()
            val duration = v1.duration.toInt()
            val lastEngagementTime = v1.created
            val lastPlaybackPositionMillis = v1.lastPlaybackPositionMillis
            val title = videoPlayerModel?.metadata?.title
            // Episode and season numbers become null when the text is not an integer or parses to
            // -1, so the watch-next entry omits them.
            val episodeNumber = videoPlayerModel?.metadata?.episodeNumber?.toIntOrNull().takeIf { it != -1 }
            val seasonNumber = videoPlayerModel?.metadata?.seasonNumber?.toIntOrNull().takeIf { it != -1 }
            watchNextTvProvider.addToWatchNext(
                WatchNextVideo(
                    movieId = seriesID,
                    thumbnailUrl = imageURL,
                    watchedTimestamp = lastEngagementTime,
                    playbackDuration = duration,
                    playbackPosition = lastPlaybackPositionMillis.toInt(),
                    title = title,
                    seasonNumber = seasonNumber,
                    episodeNumber = episodeNumber
                )
            )
        }
    }

    /**
     * Returns whether playback is blocked, paired with the message to show. It returns `(false,
     * null)` when remote config does not enable monitoring or when the account id, concurrency key
     * or video id is missing, so those cases never block playback.
     */
    @Throws(IOException::class)
    private suspend fun checkPlaybackForBcConcurrency(): Pair<Boolean, String?> {
        if (remoteConfig.concurrencyMonitoringConfig?.isEnabled != true) {
            Logger.logInfo(VideoPlayerViewModel::class.java.simpleName, ":: concurrency monitoring is not allowed from remote config")
            return Pair(false, null)
        }
        val asiwebId = videoPlayerModel?.videoJson?.accountId
        val concurrencyKey = videoPlayerModel?.videoJson?.concurrencyKey
        val ckippPlusVideoID = videoPlayerModel?.videoJson?.videoId
        if (asiwebId == null || concurrencyKey == null || ckippPlusVideoID == null) {
            return Pair(false, null)
        }
        return bcRepo.checkIfPlaybackIsBlocked(asiwebId, ckippPlusVideoID, concurrencyKey)
    }

    /**
     * Builds the stored progress record from the current model: `created` is the wall-clock time,
     * `type` is always `TYPE_ID`, and both percentage and rating come from the same progress and
     * duration pair.
     */
    private fun createRecentlyWatchedItem(progress: Long, duration: Long): RecentlyWatchedItem {
        val seriesId: String? = videoPlayerModel?.videoData?.seriesID
        val videoID: String = videoPlayerModel?.metadata?.videoId.toString()
        val stationId: String = localConfig.stationId
        val currentTimeMillis: Long = System.currentTimeMillis()
        val progressPercentage: Double = PlayerProgressBar.timeToProgress(progress, duration)
        return RecentlyWatchedItem(
            videoID = videoID,
            duration = duration,
            lastPlaybackPositionMillis = progress,
            created = currentTimeMillis,
            progressPercentage = progressPercentage,
            type = TYPE_ID,
            stationId = stationId,
            seriesId = seriesId,
            rating = DeviceUtils.calculatePercentageRounded(progress, duration)
        )
    }

    /**
     * True when the new position `v1` differs from the last saved position by more than 20 s, or
     * when `v1` equals the duration `v2`. For example, with the last save at 60000 ms, 85000
     * passes and 75000 does not; a position equal to the duration always passes, so the end is
     * saved.
     */
    private fun isProgressMovedEnough(v1: Long, v2: Long): Boolean =
        isVideoMovedForward(v1) || isVideoMovedBackward(v1) || v1 == v2

    /**
     * A null or empty allow-list in remote config permits every content type. Otherwise the
     * current content type must be listed, and a null content type is compared as null.
     */
    private fun isSavingToRecentlyWatchedAllowed(): Boolean {
        val availableTypes = remoteConfig.recentlyWatchedContentTypes
        if (availableTypes.isNullOrEmpty()) {
            return true
        }
        val currentType: String? = videoPlayerModel?.videoData?.contentType
        return availableTypes.contains(currentType)
    }

    private fun isVideoMovedBackward(v1: Long): Boolean {
        // Strictly less than the saved position minus 20000 ms; exactly 20 s back does not count.
        return v1 < currentVideoPosition - SAVE_TO_RECENTLY_WATCHED_INTERVAL
    }

    private fun isVideoMovedForward(v1: Long): Boolean {
        return v1 > currentVideoPosition + SAVE_TO_RECENTLY_WATCHED_INTERVAL
    }

    /**
     * Free windows are compared in seconds since the epoch, and missing bounds default to 0. An
     * `M15Identity` user is checked against the auth-free window and every other state against the
     * primary free window. With no metadata both bounds are 0, so any current time lies outside
     * the window and authentication is required.
     */
    private fun isVideoRequiresAuthentication(videoPlayerModel: VideoPlayerModel): Boolean {
        val startDate = videoPlayerModel.metadata?.freeStartDate ?: 0L
        val endDate = videoPlayerModel.metadata?.freeEndDate ?: 0L
        val start = videoPlayerModel.metadata?.authFreeStartDate ?: 0L
        val end = videoPlayerModel.metadata?.authFreeEndDate ?: 0L

        // Converts the current time to seconds so it compares with the window bounds.
        val currentDateTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        val isFreeForAuth = start <= currentDateTime && currentDateTime <= end
        val isFreedForPrimary = startDate <= currentDateTime && currentDateTime <= endDate

        // The `when` decides which of the two free windows applies to the current user state.
        val isVideoRequiresAuth = when (userState.value) {
            is M15Identity -> !isFreeForAuth
            else -> !isFreedForPrimary
        }
        return isVideoRequiresAuth
    }

    /**
     * Disposes any earlier end-card request first, so only the latest result can land in
     * `endCardListModule`. Failures are only logged, which leaves the end card unavailable.
     */
    private fun loadEndCard(endCardRequestUrl: String) {
        safelyDispose(loadEndCardDisposable)
        loadEndCardDisposable = loadContentUseCase.execute(
            ContentCompilerUseCase2.ContentCompilerParams(
                endCardRequestUrl,
                null,
                null
            )
        )
            .disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { endCardListModule = it },
                {
                    Logger.logError(
                        VideoPlayerViewModel::class.java.simpleName,
                        "end card loading failed: ${it.localizedMessage}"
                    )
                }
            )
    }

    /**
     * Runs on the injected dispatcher. It asks the casting manager for connection state on the
     * main thread and lets the factory pick a loader for that state. The loader result then
     * decides whether to check concurrency and play, show an error, report casting, or ask for
     * sign-in.
     */
    private fun loadVideoPlayerData() {
        showLoading()
        previousRequest?.cancel()
        previousRequest = viewModelScope.launch(coroutineDispatcher) {
            // `Main.immediate` avoids a thread hop when the caller is already on the main thread.
            // Only `isConnected` runs there; the rest of the load stays on `coroutineDispatcher`.
            val isDeviceConnected = withContext(Dispatchers.Main.immediate) { castingManager.isConnected() }
            val dataLoader = VideoDataLoaderFactory.createLoader(isDeviceConnected)

            val loadingResult = dataLoader.loadVideoData(
                navigation.screenUrl.orEmpty(),
                navigation.screenId,
                navigation.screenType
            )
            // make sure the connection status received before proceeding
            val networkStatus = connectionManager.getNetworkStatus()
            // Posted to the mediator source so `networkConnectionStatus` has a value even before
            // the observed network flow emits.
            initialNetworkStatusLiveData.postValue(networkStatus)

            when (loadingResult) {
                is VideoLoadingSuccess -> {
                    val videoPlayerModel = loadingResult.videoPlayerModel

                    // Stored before the concurrency check because that check reads the ids from
                    // this field.
                    this@VideoPlayerViewModel.videoPlayerModel = videoPlayerModel
                    // Any exception from the concurrency check except cancellation, including the declared
                    // IOException, is treated as "not blocked", so playback still proceeds when
                    // the check itself fails.
                    val (concurrencyStatus, concurrencyMessage) = try {
                        checkPlaybackForBcConcurrency()
                    } catch (exception: CancellationException) {
                        throw exception
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        Pair(false, null)
                    }
                    // A blocked result posts only the message; loading is not hidden here, and the
                    // data is not delivered.
                    if (concurrencyStatus) {
                        _concurrencyError.postValue(concurrencyMessage)
                    } else {
                        proceedWithPaybackData(videoPlayerModel, this@VideoPlayerViewModel, networkStatus)
                    }
                }

                is VideoLoadingError -> withContext(Dispatchers.Main) {
                    LoadVideoPlayerDataErrorUpdate(loadingResult, this@VideoPlayerViewModel).invoke()
                }

                // Casting failure only clears loading; it posts no error in this branch.
                CastingError -> hideLoading()

                CastingSuccess -> {
                    hideLoading()
                    _videoCasting.postValue(Any())
                }

                // Sign-in is requested through a posted event, so this branch works from the
                // background coroutine.
                AuthenticationRequired -> showMVPDAuthScreen()
            }
        }
    }

    /**
     * Called only after the concurrency check passes. It delivers the model to the view, starts
     * the end-card load when online, and fetches the current EPG program for live videos.
     */
    private suspend fun proceedWithPaybackData(
        videoPlayerModel: VideoPlayerModel,
        lambdaThis: VideoPlayerViewModel,
        networkStatus: NetworkResult
    ) {
        videoPlayerModel.videoData?.let { videoData ->
            if (videoData.removedFromRecentAfterFullyWatched) {
                removeFromRecentlyWatched(videoDuration)
            }
        }
        lambdaThis.requestScreenViewEvent(videoPlayerModel.metadata)

        // End cards are only requested when the status read during load is `Online`.
        if (networkStatus == NetworkResult.Online) {
            videoPlayerModel.endCardRequestUrl?.let(lambdaThis::loadEndCard)
        }
        // `onDataLoaded` calls `showLoading` right after this `hideLoading`, so loading is shown
        // again once data is delivered.
        hideLoading()
        analytics.setDebugMode(videoPlayerModel.isFromDownloads)
        lambdaThis.onDataLoaded(videoPlayerModel)

        // check if video is live
        val isVideoLive = videoPlayerModel.metadata?.isLive
        if (isVideoLive == true) {
            // Runs inline in the load coroutine, so the live program is fetched after the model
            // has been posted.
            getLiveProgramData()
        }
    }

    /**
     * Always cancels the heartbeat, even when monitoring is disabled. It then asks the repository
     * to stop monitoring only when config enables it and both the account id and video id exist;
     * no concurrency key is needed for the stop.
     */
    private fun removeConcurrencyMonitoringSession() {
        concurrencyHeartbeatJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        if (remoteConfig.concurrencyMonitoringConfig?.isEnabled != true) {
            return
        }
        val asiwebId = videoPlayerModel?.videoJson?.accountId ?: return
        val ckippPlusVideoID = videoPlayerModel?.videoJson?.videoId ?: return
        // Launched in its own scope rather than `viewModelScope`, so cancelling the view model's
        // scope does not cancel this call.
        CoroutineScope(coroutineDispatcher).launch { bcRepo.stopMonitoring(asiwebId, ckippPlusVideoID) }
    }

    /**
     * Saves an item whose position equals `duration`, marking the video as fully watched, through
     * the update use case keyed by the current video id.
     */
    private fun removeFromRecentlyWatched(duration: Long) {
        safelyDispose(removeFromRecentlyWatchedDisposable)
        val currentUseCase: UpdateRecentlyWatchedUseCase = removeFromRecentlyWatchedUseCase
        val currentVideoId: String = videoPlayerModel?.metadata?.videoId.toString()
        val video: RecentlyWatchedItem = createRecentlyWatchedItem(duration, duration)
        removeFromRecentlyWatchedDisposable = currentUseCase
            .execute(
                UpdateRecentlyWatchedUseCase.UpdateRecentlyWatchedParams(currentVideoId, video)
            )
            .disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {},
                {
                    Logger.logError(
                        VideoPlayerViewModel::class.java.simpleName,
                        "::video-player removing from ${videoPlayerModel?.metadata?.videoId} recently watched failed: ${it.localizedMessage}"
                    )
                }
            )
    }

    /**
     * Only `M15Account` users produce a call, passing the account's active flag; every other state
     * sends nothing.
     */
    private fun sendSubscriptionTypeEvent() {
        when (val user = userState.value) {
            is M15Account -> analytics.setMuted(user.isActive)
            else -> {}
        }
    }

    /**
     * Looks the current video id up in the local watch list and tells analytics whether it was
     * found. There is no `observeOn`, so the success callback runs on the IO scheduler.
     */
    private fun sendVideoInWatchListEvent() {
        safelyDispose(addToWatchNextDisposable)

        addToWatchNextDisposable = getLocalWatchListUseCase.execute(GetWatchListUseCase.GetWatchListParams())
            .disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { videos ->
                    val currentVideo = videos.firstOrNull { it.id == videoPlayerModel?.metadata?.videoId.toString() }
                    analytics.setAutoPlay(currentVideo != null)
                },
                { onError: Throwable ->
                    Logger.logDebug(
                        VideoPlayerViewModel::class.java.simpleName,
                        "${onError.localizedMessage}"
                    )
                }
            )
    }

    /**
     * Registers the single callback the casting manager holds; `onCleared` replaces it with null.
     */
    private fun setOnCastingSessionStartedListener() {
        castingManager.setCallback(object : CastManager.CastingCallback {
            override fun onCastingSessionStarted() {
                // Reloads once the session is up, so the factory now sees a connected device and
                // picks the casting loader.
                loadVideoPlayerData()
            }

            override fun onSessionStarting() {
                // Uses `postValue` because the callback thread is not known here.
                _castingStarted.postValue(ConsumableEvent(Any()))
                showLoading()
            }
        })
    }

    private fun showMVPDAuthScreen() {
        hideLoading()
        _signInRequired.postValue(ConsumableEvent(true))
        analytics.trackAdEvent(SignInSource.VIDEO_PLAY)
    }

    /**
     * Makes one heartbeat call per `sendVideoPlay`. It returns early when monitoring is disabled
     * or any of the three ids is missing, and exceptions from the call are printed and dropped so
     * playback continues.
     */
    private suspend fun startConcurrencyMonitoringHeartBeat() {
        if (remoteConfig.concurrencyMonitoringConfig?.isEnabled != true) {
            Logger.logInfo(VideoPlayerViewModel::class.java.simpleName, ":: concurrency monitoring is not allowed from remote config")
            return
        }
        val asiwebId = videoPlayerModel?.videoJson?.accountId
        val concurrencyKey = videoPlayerModel?.videoJson?.concurrencyKey
        val ckippPlusVideoID = videoPlayerModel?.videoJson?.videoId
        if (asiwebId == null || concurrencyKey == null || ckippPlusVideoID == null) {
            return
        }
        try {
            bcRepo.heartbeat(asiwebId, ckippPlusVideoID, concurrencyKey)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun subscribeToAuthStateUpdate() {
        viewModelScope.launch {
            userState.collect {
                reload()
            }
        }
    }

    /**
     * Must run after `startPlaybackSession`; each call builds a new subject, gives it to the
     * repository, and re-subscribes. Messages land in `_concurrencyError`, which is shared with
     * the pre-playback check.
     */
    private fun subscribeToConcurrencyError() {
        concurrencyErrorPublishSubject = PublishSubject.create()
        // The `!!` holds because the subject was assigned on the previous line.
        concurrencyMonitoring.setErrorMessageSingleObserver(concurrencyErrorPublishSubject!!)
        safelyDispose(concurrencyErrorDisposable)
        concurrencyErrorDisposable = concurrencyErrorPublishSubject?.disposeOnCleared()?.subscribe {
            _concurrencyError.postValue(it)
        }
    }

    private fun subscribeToFeatureFlags() {
        viewModelScope.launch {
            featureFlagsUseCase.execute(Unit).collect {
                // Assigned with `value`, which relies on the collection running on the main thread
                // in `viewModelScope`.
                _featureFlags.value = it
            }
        }
    }

    /**
     * Disposes the previous save first, so only the latest progress write is in flight. Failures
     * are only logged.
     */
    private fun updateRecentlyWatchedProgress(v1: RecentlyWatchedItem) {
        safelyDispose(addToRecentlyWatchedDisposable)
        addToRecentlyWatchedDisposable = addRecentlyWatchedUseCase
            .execute(
                SaveRecentlyWatchedUseCase.SaveRecentlyWatchedParams(v1)
            )
            .disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            }, {
                Logger.logError(
                    VideoPlayerViewModel::class.java.simpleName,
                    "::video-player adding to recently watched failed: ${it.localizedMessage}"
                )
            })
    }

    /**
     * get the next live program for the 'Next Up Card'
     */
    fun getNextLiveProgramData(currentProgramEndTimeSeconds: Long) {
        // `handled` is null only when the model or its network is null, and that case gets its own
        // log line; a failed use-case result is logged inside the `let`. A successful result that
        // maps to null posts nothing.
        viewModelScope.launch(coroutineDispatcher) {
            val currentTimeSeconds = TimeUtils.currentTimeSeconds()
            val handled = this@VideoPlayerViewModel.videoPlayerModel?.network?.let { network ->
                val nextProgramResult = getNextProgramDataUseCase.execute(
                    GetNextProgramDataUseCase.Params(
                        network,
                        currentTimeSeconds,
                        currentProgramEndTimeSeconds
                    )
                )
                if (nextProgramResult.isSuccess) {
                    liveProgramDataMapper.convertNullable(nextProgramResult.getOrNull())?.let {
                        _nextLiveProgram.postValue(it)
                    }
                } else {
                    Logger.logError(CoroutineScope::class.java.simpleName, "Failed to load next live program data!")
                }
            }
            if (handled == null) {
                Logger.logError(CoroutineScope::class.java.simpleName, "Failed to load next live program data! Network is null")
            }
        }
    }

    /**
     * Same flow as `getNextLiveProgramData` but for the current program, using the current time in
     * seconds as the lookup time. It runs on the caller's coroutine instead of launching its own.
     */
    private suspend fun getLiveProgramData() {
        val handled = videoPlayerModel?.network?.let { network ->
            val currentProgramResult = getProgramDataUseCase.execute(
                GetProgramDataUseCase.ProgramDataParams(
                    network,
                    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                )
            )
            if (currentProgramResult.isSuccess) {
                liveProgramDataMapper.convertNullable(currentProgramResult.getOrNull())?.let {
                    _liveProgram.postValue(it)
                }
            } else {
                Logger.logError(VideoPlayerViewModel::class.java.simpleName, "Failed to load live program data!")
            }
        }
        if (handled == null) {
            Logger.logError(VideoPlayerViewModel::class.java.simpleName, "Failed to load live program data! Network is null")
        }
    }

    /**
     * Returns null until the end card has loaded.
     */
    fun getMobileEndCardListModel(): ListModel? {
        return listMobileMapper.convertNullable(endCardListModule)
    }

    fun getOttEndCardListModel(): com.dravetec.components.list_of_lists.ott.model.ListModel? {
        return listTvMapper.convertNullable(endCardListModule)
    }

    fun getNextVideoNavigationRoute(): NavigationRouteModel? {
        return videoPlayerModel?.upNextModel?.watchNextVideoButton?.route
    }

    fun getStoredVideoOrNull(): Video? = video

    fun hideCastingIcon() {
        castingVisibilityOnScreenEventBus.post(CastingVisibilityEvent(false))
    }

    fun showCastingIcon() {
        castingVisibilityOnScreenEventBus.post(CastingVisibilityEvent(true))
    }

    fun isEndCardListAvailable() = endCardListModule != null

    /**
     * Matches `getNextVideoNavigationRoute` returning non-null.
     */
    fun isUpNextAvailable() = videoPlayerModel?.upNextModel?.watchNextVideoButton?.route != null

    /**
     * Reads the VMAP URL from the first DASH source's properties and loads thumbnails from it. A
     * missing DASH collection, missing source or non-string property leaves `thumbnailsDisposable`
     * null, and then an empty map is posted.
     */
    fun loadThumbnails(video: Video) {
        var thumbnailsDisposable: Disposable? = null
        video.getSourceCollectionByDeliveryType(DeliveryType.DASH)?.let { dashSources ->
            if (dashSources.sources.size != 1) {
                // Logs a warning whenever the DASH source count is not exactly one; the code still
                // uses the first source.
                Log.w(VideoPlayerViewModel::class.java.simpleName, "source's size is more than 1 ")
            }
            (dashSources.sources.firstOrNull()?.properties?.get(VMAP_KEY) as? String)?.let {
                thumbnailsDisposable = loadThumbnailsUseCase.execute(ThumbnailsUseCase.ThumbnailsParams(it))
                    .disposeOnCleared()
                    .subscribe({
                        _thumbnails.postValue(it)
                    }, {
                        it.printStackTrace()
                        Logger.logErrorWithThrowable(VideoPlayerViewModel::class.java.simpleName, "failed loading thumbnails", it)
                        // A failed thumbnail load also posts an empty map, so observers see the
                        // same result as when no URL exists.
                        _thumbnails.postValue(emptyMap())
                    })
            }
        }
        // `subscribe` assigns the disposable synchronously, so null here means no request was
        // started.
        if (thumbnailsDisposable == null) {
            _thumbnails.postValue(emptyMap())
        }
    }

    /**
     * Resets the stored duration and model, and detaches the casting callback so the casting
     * manager can no longer call into this cleared instance.
     */
    override fun onCleared() {
        super.onCleared()
        videoDuration = 0
        videoPlayerModel = null
        castingMessageObserver?.let {
            castingManager.messages?.removeObserver(it)
        }
        castingManager.setCallback(null)
    }

    /**
     * Posts only when the model is a `VideoPlayerModel`; any other analytics model posts null.
     */
    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)
        showLoading()
        _videoData.postValue(data as? VideoPlayerModel)
    }

    fun releaseStoredVideo() {
        video = null
    }

    override fun reload() {
        super.reload()
        // An active request is left alone, so repeated auth emissions during a load do not restart
        // it.
        previousRequest.let {
            if (it == null || !it.isActive) {
                loadVideoPlayerData()
            }
        }
    }

    /**
     * Runs the TV watch-next removal on the IO scheduler. A null video id is passed as its
     * `toString()` text, and failures are only logged.
     */
    fun removeFromWatchNext() {
        safelyDispose(removeFromWatchNextDisposable)
        removeFromWatchNextDisposable = Completable.fromAction {
            val currentVideoId = videoPlayerModel?.metadata?.videoId
            watchNextTvProvider.removeFromWatchNext(currentVideoId.toString())
        }
            .disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {},
                {
                    Logger.logError(
                        VideoPlayerViewModel::class.java.simpleName,
                        "::video-player removing  ${videoPlayerModel?.metadata?.videoId} from watched next failed: ${it.localizedMessage}"
                    )
                }
            )
    }

    fun sendAdBreakComplete() {
        analytics.onPause()
    }

    fun sendAdBreakStart(position: Long, adType: AdType, duration: Long) {
        analytics.onAdBreakStarted(position, adType, duration)
    }

    fun sendAdComplete() {
        analytics.onPlaybackStarted()
    }

    fun sendAdError() {
        analytics.onPlaybackStopped()
    }

    /**
     * Ad pause and resume are forwarded both to analytics and to concurrency monitoring.
     */
    fun sendAdPause() {
        analytics
            .onAdPause()
        concurrencyMonitoring.onAdPause()
    }

    fun sendAdProgress(position: Long) = analytics.trackSeek(position)

    fun sendAdResume() {
        analytics
            .onAdResume()
        concurrencyMonitoring.onAdPlay()
    }

    fun sendAdStart(
        adType: AdType,
        duration: Long,
        mediaId: String?
    ) {
        analytics.trackAdBreak(adType, duration, mediaId)
    }

    /**
     * Attach AdsView to the omsdk Library
     */
    fun sendAdsViewAttachedEvent(adsView: BaseVideoView) {
        analytics.setProvider(OpenMeasurementEvent.AdsViewAttached(adsView))
    }

    fun sendBufferStart() {
        analytics.onBufferingStarted()
    }

    fun sendBufferStop() {
        analytics.onBufferingEnded()
        // Only the end of buffering reaches concurrency monitoring; `sendBufferStart` goes to
        // analytics alone.
        concurrencyMonitoring.bufferingEnded()
    }

    fun sendMediaSeekStarted() {
        analytics.onMediaSeekStarted()
    }

    /**
     * Does nothing without metadata. The order matters: the concurrency session starts before
     * `subscribeToConcurrencyError` installs the subject that receives its errors. Whether auth is
     * required is decided by the free-window check at this moment.
     */
    fun sendPlaybackSessionStartedEvent(playerModel: VideoPlayerModel) {
        playerModel.metadata?.let { videoMetadata ->
            analytics.trackImpression(videoMetadata)
            sendVideoInWatchListEvent()
            concurrencyMonitoring.startPlaybackSession(videoMetadata, isVideoRequiresAuthentication(playerModel))
            subscribeToConcurrencyError()
        }
    }

    fun sendPlayerError(message: String, throwable: Throwable) {
        analytics.reportFailure(
            message,
            throwable
        )
    }

    /**
     * Wraps the player view in the Brightcove adapter and hands both view wrappers plus the
     * activity to analytics in a single `trackAction` call.
     */
    fun sendPlayerInitializedEvent(videoPlayerView: BaseVideoView, activity: Activity) {
        val brightcoveAdapter = BrightcoveAmcnAdapter(videoPlayerView)
        val brightcoveVideoDisplayComponent = com.npaw.youbora.lib6.brightcove.b(videoPlayerView)
        analytics.setScreenName(brightcoveAdapter.getPlayerVersion())

        analytics.trackAction(
            YouboraProvider.Adapters(
                brightcoveAdapter,
                brightcoveVideoDisplayComponent,
                activity
            )
        )
    }

    /**
     * Ends the analytics session, tells monitoring the video exited, then cancels the heartbeat
     * and stops server-side monitoring.
     */
    fun sendPlayerReleasedEvent() {
        analytics.onSessionEnd()
        concurrencyMonitoring.onVideoExit()
        removeConcurrencyMonitoringSession()
    }

    fun sendSubTitleDescriptionEvent(ccLocale: String) {
        analytics.onLogin(
            ccLocale
        )
    }

    fun sendVideoCompleted() {
        analytics.onVideoCompleted()
        concurrencyMonitoring.onVideoEnd()
    }

    /**
     * Pause also ends the monitoring session, so each later play starts a new heartbeat through
     * `sendVideoPlay`.
     */
    fun sendVideoPause() {
        analytics.onVideoPaused()
        concurrencyMonitoring.onPause()
        removeConcurrencyMonitoringSession()
    }

    fun sendVideoPlay(currentVideoTime: Long) {
        analytics.trackPosition(currentVideoTime)
        concurrencyMonitoring.onPlay()
        // Replaces the stored job reference with the new heartbeat job.
        concurrencyHeartbeatJob = viewModelScope.launch(coroutineDispatcher) {
            startConcurrencyMonitoringHeartBeat()
        }
    }

    fun sendVideoProgressAnalytics(adDuration: Long, mediaDuration: Long) {
        analytics.onProgress(
            adDuration,
            mediaDuration
        )
    }

    fun sendVideoReadyToPlay(width: Int, height: Int) {
        analytics.onPlayerSizeChanged(
            width,
            height
        )
    }

    fun sendVideoSetSource() {
        analytics.onLoad()
    }

    fun sendVideoStart(
        adDuration: Long,
        mediaDuration: Long,
        resource: Float,
        bitrate: Boolean,
        id: Long?
    ) {
        // Reports the start to analytics, then gives the media duration to concurrency monitoring.
        analytics.reportPlaybackSample(
            adDuration,
            mediaDuration,
            resource,
            bitrate,
            id
        )
        concurrencyMonitoring.onVideoStart(mediaDuration)

        // For videos opened from downloads, the download for that video id is removed through the
        // repository once playback starts. The id comes from the posted LiveData value, and
        // nothing is removed while that value or its metadata is null.
        if (videoPlayerModel?.isFromDownloads == true) {
            _videoData.value?.metadata?.videoId?.toString()?.let { videoId ->
                downloads.removeDownload(videoId)
            }
        }
    }

    fun sendVideoStartTypeEvent(videoStartType: String) {
        analytics.setContentId(
            videoStartType
        )
    }

    fun sendVideoStopped() {
        analytics.onVideoStopped()
    }

    fun sendVideoVideoUrlEvent(url: String) {
        analytics.setSessionId(
            url
        )
    }

    fun storeVideo(video: Video?) {
        this.video = video
    }

    /**
     * Saves progress only when the video is not live, its content type is allowed, and the
     * position moved enough or reached the end. The negated OR means any one failing condition
     * skips the save.
     */
    fun updateContinueWatchingStatus(currentVideoTime: Long, totalPlayDuration: Long) {
        val isVideoLive = videoPlayerModel?.metadata?.isLive == true
        if (!(isVideoLive || !isSavingToRecentlyWatchedAllowed() || !isProgressMovedEnough(currentVideoTime, totalPlayDuration))) {
            updateWatchedVideoPosition(currentVideoTime, totalPlayDuration)
        }
    }

    /**
     * Updates the 20 second baseline before writing, then sends the same item to the TV row, which
     * applies its own rating check, and to recently watched.
     */
    fun updateWatchedVideoPosition(currentVideoTime: Long, totalPlayDuration: Long) {
        currentVideoPosition = currentVideoTime
        videoDuration = totalPlayDuration
        val videoForDatabase = createRecentlyWatchedItem(currentVideoTime, totalPlayDuration)

        addVideoToAndroidTVHomeSwimlane(videoForDatabase)
        updateRecentlyWatchedProgress(videoForDatabase)
    }

    companion object {
        /**
         * 20 × 1000 = 20000 ms, the distance from the last saved position needed to trigger
         * another save.
         */
        private const val SAVE_TO_RECENTLY_WATCHED_INTERVAL = 20 * DateUtils.SECOND_IN_MILLIS
        /**
         * Key of the DASH source property that holds the thumbnail VMAP URL.
         */
        private const val VMAP_KEY = "vmap"
        private const val TYPE_ID = "account"
    }
}
