/*
 * An Android foreground service that watches the current cast session's playback progress and,
 * when the remote player reaches the end, fetches the next episode and loads it onto the cast
 * device. onStartCommand posts the notification, attaches a session listener and a progress
 * listener, and subscribes to analytics events that supply session and user ids. At the end of
 * playback, the current media id goes to the content use case and is mapped to an UpNextItem. A
 * token is then requested through sign-in, and a CastingVideoData with JSON custom metadata is
 * built and handed to CastingManager. The loadTriggered flag blocks repeat loads until
 * startVideoCasting resets it, and releaseResources detaches listeners on re-init, on session end
 * and on destroy.
 */
package com.dravetec.casting.up_next.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.dravetec.casting.CastingIcons
import com.dravetec.casting.CastingManager
import com.dravetec.casting.CastLoadCallback
import com.dravetec.casting.CastSessionCallback
import com.dravetec.casting.CastSessionListener
import com.dravetec.casting.di.CastingComponent
import com.dravetec.casting.model.AnalyticsData
import com.dravetec.casting.model.CastingRequestModel
import com.dravetec.casting.model.CastingVideoData
import com.dravetec.casting.up_next.models.UpNextContent
import com.dravetec.casting.up_next.models.UpNextItem
import com.dravetec.core.analytics.event_bus.AnalyticsEventBus
import com.dravetec.core.analytics.model.StartType
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.provider.auth.model.M15Account
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.utils.Logger
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.rx3.rxSingle
import org.json.JSONObject
import org.koin.core.component.inject
import kotlinx.coroutines.CoroutineDispatcher

// Logs with the receiver's class name as tag.
private inline fun <reified T : Any> T.logDebug(message: String) {
  Logger.logDebug(T::class.java.simpleName, message)
}

private inline fun <reified T : Any> T.logError(message: String) {
  Logger.logError(T::class.java.simpleName, message)
}

class AmcnCastingService : Service(), CastingComponent {

  /**
   * Turns a Result into a Single: a success emits the wrapped value, and a failure emits the
   * wrapped exception as an error, so the error branch in loadAdobeTokenAndCast runs.
   */
  object AdobeTokenMapper : Function<Result<String>, SingleSource<out String>> {
    override fun apply(token: Result<String>): SingleSource<out String> {
      return if (token.exceptionOrNull() == null) {
        Single.just(token.getOrThrow())
      } else {
        Single.error(token.exceptionOrNull()!!)
      }
    }
  }

  /**
   * Maps each session emission to a boolean that is true only when the session is an M15Account;
   * any other M15Session gives false.
   */
  private class LoggedInFlow(private val flow: Flow<M15Session>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
      flow.collect { value ->
        val loggedIn = value is M15Account
        collector.emit(loggedIn)
      }
  }

  // --- CASTING ---
  private val coroutineContext: CoroutineDispatcher by inject(qualifier = CoroutineQualifiers.mainCoroutineQualifier)
  /**
   * The SupervisorJob keeps one failing child from cancelling the whole scope. Building the scope
   * reads the injected dispatcher, so that lazy injection resolves while the service is
   * constructed. onDestroy cancels the scope.
   */
  private val coroutineScope =
    CoroutineScope(
      coroutineContext +
        SupervisorJob(),
    )
  private val authService: M15Auth by inject()
  /**
   * Collection starts eagerly at construction, so the value reads false until the auth service
   * emits its first session. isUserLoggedIn reads this cached value rather than querying the auth
   * service.
   */
  private val isLoggedInFlow: StateFlow<Boolean> =
    LoggedInFlow(authService.observeSessionChanges())
      .stateIn(
        coroutineScope,
        SharingStarted.Eagerly,
        false,
      )
  private val castingManager: CastingManager by inject()
  private val baseConfigService: RemoteAppConfig by inject()
  private val coreConfig: LocalAppConfig by inject()
  private val nextEpisodeUseCase: ContentCompilerUseCase2 by inject()
  private val eventBus: AnalyticsEventBus by inject()
  private val contentMapper: Mapper<ContentCompilerItem, UpNextItem?> by inject(org.koin.core.qualifier.named<UpNextItem>())
  /**
   * initCastingData sets castSession and sessionManager, and releaseResources clears them.
   */
  private var castSession: CastSession? = null
  private var sessionManager: SessionManager? = null
  private var progressListener: RemoteMediaClient.ProgressListener? = null
  /**
   * Set to true when a next-episode load starts and reset only in startVideoCasting. If the load
   * never reaches casting, the flag stays true and later end-of-playback ticks are ignored.
   */
  private var loadTriggered = false
  /**
   * Filled from the analytics event bus and read in buildAnalyticsData; both stay null until their
   * first event arrives.
   */
  private var mediaId: String? = null
  private var sessionId: String? = null
  private val analyticsDisposables = CompositeDisposable()

  /**
   * Returns a bare Binder with no interface, so bound clients get no methods to call.
   */
  override fun onBind(intent: Intent?): IBinder = Binder()

  override fun onDestroy() {
    logDebug("casting service onDestroy.")
    // Listeners are detached before the scope is cancelled and the service itself is torn down.
    releaseResources()
    analyticsDisposables.dispose()
    coroutineScope.cancel("$this : casting service onDestroy.")
    super.onDestroy()
  }

  override fun onStartCommand(
    intent: Intent?,
    flags: Int,
    startId: Int,
  ): Int {
    logDebug("casting service onStartCommand.")
    startForegroundNotification()
    // Every start command re-runs initialisation, which first releases the previous listeners.
    // START_NOT_STICKY means the system does not recreate the service after killing it.
    initCastingData()
    subscribeToAnalyticsEvents()
    return START_NOT_STICKY
  }

  fun startForegroundNotification() {
    // Notification channels exist only from Android O, so older versions get an empty channel id
    // and no channel is created.
    val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Create the NotificationChannel
      val channelId = "casting_service_channel"
      val channelName = "amcn_casting_service"
      createNotificationChannel(channelId, channelName)
    } else {
      ""
    }

    val notification = NotificationCompat.Builder(this, channelId)
      .setOngoing(true)
      .setSmallIcon(CastingIcons.notificationIcon)
      .setPriority(NotificationCompat.PRIORITY_MIN)
      .setCategory(Notification.CATEGORY_SERVICE)
      .build()

    // Each start reuses the same notification id, so repeated starts replace the one notification
    // instead of adding more.
    startForeground(101, notification)
    logDebug("casting service started.")
  }

  fun createNotificationChannel(
    channelId: String,
    channelName: String,
  ): String {
    // IMPORTANCE_NONE keeps the required foreground notification as unobtrusive as the platform
    // allows. Creating a channel whose id already exists does not duplicate it.
    val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE)
    channel.lightColor = Color.BLACK
    channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.createNotificationChannel(channel)
    return channelId
  }

  fun subscribeToAnalyticsEvents() {
    // Clearing first keeps repeated onStartCommand calls from stacking duplicate subscriptions.
    analyticsDisposables.clear()
    analyticsDisposables.add(eventBus.mediaIdEvents().subscribe {
      mediaId = it.userId.toString()
    })

    analyticsDisposables.add(eventBus.sessionEvents().subscribe {
      sessionId = it.sessionId
    })
  }

  @Suppress("UNCHECKED_CAST")
  fun initCastingData() {
    logDebug("casting data initialized.")
    // Releasing first removes the listeners from any earlier session, so the session listener is
    // never registered twice. The unchecked cast lets the listener fit the untyped overload, while
    // removal uses the class-typed overload.
    releaseResources()
    sessionManager = castingManager.sessionManager
    castSession = sessionManager?.currentCastSession
    sessionManager?.addSessionManagerListener(sessionListener as SessionManagerListener<Session>)
    registerProgressListener()
  }

  fun isAuthenticated(): Boolean = authService.isSignedIn()

  fun isUserLoggedIn(): Boolean = isLoggedInFlow.value

  fun registerProgressListener() {
    // The listener is always created, but it is only attached when a session with a remote media
    // client exists; otherwise no progress arrives. The 1 ms period asks for updates as often as
    // the client delivers them.
    progressListener = RemoteMediaClient.ProgressListener { progress, duration ->
      onProgressUpdate(progress, duration)
    }
    castSession?.remoteMediaClient?.addProgressListener(
      progressListener!!,
      1L,
    )
  }

  fun onProgressUpdate(
    progressMills: Long,
    durationMills: Long,
  ) {
    if (shouldTriggerNextEpisode(progressMills, durationMills)) {
      // When there is no current media id, nothing happens and the flag stays false, so a later
      // tick can still trigger.
      castingManager.currentMediaId()?.let {
        loadTriggered = true
        loadNextEpisode(it)
      }
    }
  }

  /**
   * For example, progress 1800000 with duration 1800000 triggers once. A later tick at the same
   * values is blocked by loadTriggered, and 0/0 never triggers because progress must be positive.
   */
  fun shouldTriggerNextEpisode(progress: Long, duration: Long): Boolean =
    !loadTriggered && progress > 0 && progress == duration

  @SuppressLint("CheckResult")
  fun loadNextEpisode(contentId: String) {
    logDebug("loadNextEpisodeData")

    // Unauthenticated users get no next episode, and loadTriggered stays true.
    if (isAuthenticated()) {
      nextEpisodeUseCase
        .execute(ContentCompilerUseCase2.ContentCompilerParams(contentId, null, null))
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.computation())
        .map { contentMapper.convertNullable(it)!! }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          { onNextEpisodeManifestLoaded(it) },
          {
            logError("::video-player module loading failed: ${it.localizedMessage}")
          },
        )
    }
  }

  fun onNextEpisodeManifestLoaded(item: UpNextItem?) {
    logDebug("::next episode manifest loaded: $item")
    // A null item ends the flow silently.
    item?.let {
      loadAdobeTokenAndCast(it)
    }
  }

  // --- CASTING ---
  @SuppressLint("CheckResult")
  fun loadAdobeTokenAndCast(upNextItem: UpNextItem) {
    // Casting goes ahead on both branches; a token failure casts with a null token instead of
    // aborting.
    loadAdobeToken(upNextItem.content())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { adobeToken ->
          logDebug("adobe token loaded")
          startVideoCasting(upNextItem, adobeToken)
        },
        { e ->
          startVideoCasting(upNextItem, null)
          logError("::adobe token loading failed (casting flow): ${e.localizedMessage}")
        },
      )
  }

  /**
   * Missing content fields become empty strings before sign-in. The Result from sign-in is then
   * unwrapped by AdobeTokenMapper.
   */
  fun loadAdobeToken(item: UpNextContent?): Single<String> {
    return rxSingle {
        authService.signIn(
          item?.id() ?: "",
          item?.subtitle()
            ?: "",
          item?.token() ?: "",
        )
      }
      .flatMap(AdobeTokenMapper)
  }

  fun startVideoCasting(
    upNextItem: UpNextItem,
    adobeToken: String?,
  ) {
    logDebug("startVideoCasting")

    // Resetting here re-arms end-of-playback detection for the episode now being loaded.
    loadTriggered = false

    // Two tokens flow in: adobeTokenShort comes from the auth service's current token, and
    // adobeToken comes from the sign-in result and may be null.
    val castingMediaData = buildCastingVideoData(
      item = upNextItem,
      adobeTokenShort = authService.getToken(),
      adobeToken = adobeToken,
    )

    castingManager.loadMedia(castingMediaData, MediaLoadedLogger())
  }

  /**
   * Combines remote config, local config, item metadata and the event-bus ids into one record.
   * Several fields are fixed: the u-prefixed ids and videoId are empty, wasRecentSearch is true,
   * and the start reason is always autoplay.
   */
  fun buildAnalyticsData(upNextItem: UpNextItem): AnalyticsData {
    val adobeAuthStatus = if (isAuthenticated()) "auth" else "unauth"
    val appIdentity = baseConfigService.analytics?.youboraConfig?.youboraAppName
    val contentProvider = upNextItem.content()?.subtitle()
    val isLive = upNextItem.metadata?.isLive() ?: false
    val networkCode = baseConfigService.channel?.alias
    val contentName = upNextItem.content()?.title()
    val season = upNextItem.metadata?.seasonNumber()
    val episode = upNextItem.metadata?.episodeTitle()
    val show = baseConfigService.channel?.fullName
    val contentId = upNextItem.content()?.episodeNumber()
    val parentTitle = upNextItem.metadata?.programTitle()
    val videoId = ""
    val appVersion = coreConfig.buildVersion
    val appPackageName = coreConfig.applicationId
    val sourcePageName =
      upNextItem.metadata?.videoId()
    val contentStartReason = StartType.START_TYPE_AUTOPLAY.actionName
    val platform = coreConfig.platform
    val wasRecentSearch = true
    val sessionId = this.sessionId
    val userId = this.mediaId
    val videoIdParentApp = upNextItem.metadata?.episodeNumber()
    val contentIdParentApp = upNextItem.content()?.subtitle()
    val sessionIdParentApp = castingManager.deviceSessionId()
    val contentNameParentApp = upNextItem.metadata?.programTitle()
    val uVideoId = ""
    val uCmsId = ""
    val uProgramCode = ""
    val uAdobeId = ""
    val idfv = coreConfig.advertisingID
    // ANDROID_ID is read from the content resolver, so this must run with the service's context
    // available.
    val uDeviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    val deviceModel = Build.MODEL

    return AnalyticsData(
      appIdentity = appIdentity,
      contentProvider = contentProvider,
      isLive = isLive,
      networkCode = networkCode,
      contentName = contentName,
      season = season,
      episode = episode,
      show = show,
      contentId = contentId,
      parentTitle = parentTitle,
      videoId = videoId,
      appVersion = appVersion,
      appPackageName = appPackageName,
      sourcePageName = sourcePageName,
      adobeAuthStatus = adobeAuthStatus,
      wasRecentSearch = wasRecentSearch,
      contentStartReason = contentStartReason,
      platform = platform,
      sessionId = sessionId,
      userId = userId,
      videoIdParentApp = videoIdParentApp,
      contentIdParentApp = contentIdParentApp,
      sessionIdParentApp = sessionIdParentApp,
      contentNameParentApp = contentNameParentApp,
      uVideoId = uVideoId,
      uCmsId = uCmsId,
      uProgramCode = uProgramCode,
      uAdobeId = uAdobeId,
      idfv = idfv,
      uDeviceId = uDeviceId,
      model = deviceModel,
    )
  }
  /**
   * adobeTokenShort goes to token(), and adobeToken goes to shortMediaToken(). The playback URL is
   * appended directly to baseUrl, so baseUrl must end with a slash for the path to be well formed.
   */
  fun buildCastingRequestJson(
    upNextItem: UpNextItem,
    adobeTokenShort: String?,
    adobeToken: String?,
  ): JSONObject {
    val builder =
      CastingRequestModel
        .Builder()
        .token(adobeTokenShort)
        .shortMediaToken(adobeToken)
        .nId(upNextItem.content()?.episodeNumber())
        .bcAccountId(baseConfigService.keys?.brightcoveAccountId)
        .videoId(upNextItem.metadata?.videoId())
        .playerId(baseConfigService.endpoints.videoPlayerId)
        .playbackServiceUrl("${baseConfigService.endpoints.baseUrl}playback-id/api/v1")
        .isLive(upNextItem.metadata?.isLive() ?: false)
        .deviceId(coreConfig.deviceUUID)
        .networkCode(baseConfigService.channel?.alias)
        .tenant(coreConfig.tenant)
        .platform(coreConfig.platform)
        .analytics(buildAnalyticsData(upNextItem))

    if (isUserLoggedIn()) {
      // Profile fields are filled only when logged in. A profile that is not an M15Account leaves
      // the ids and name null and both flags false.
      val session = authService.getCurrentProfile() as? M15Account
      builder.adobeId(session?.email)
      builder.accountId(session?.email)
      builder.shortname(session?.firstName)
      builder.concurrencyMonitoring(session?.isVerified ?: false)
      builder.hbaStatus(session?.isActive ?: false)
    }
    // Only live items carry a livestream id, and it reuses the metadata videoId.
    if (upNextItem.metadata?.isLive() == true) {
      builder.livestreamId(upNextItem.metadata?.videoId())
    }
    return builder.build().toJsonObject()
  }

  fun buildCastingVideoData(
    item: UpNextItem,
    adobeTokenShort: String?,
    adobeToken: String?,
  ): CastingVideoData {
    // Playback always starts at position 0 with autoplay. isVOD is true unless metadata explicitly
    // says the item is live, so unknown metadata counts as VOD.
    return CastingVideoData(
      videoId = item.content()?.id() ?: "",
      title = buildTitle(item),
      subtitle =
        buildMetadataLine(item),
      imageUrl = item.content()?.imageUrl() ?: "",
      videoPosition = 0,
      autoPlay = true,
      isVOD = item.metadata?.isLive() != true,
      customMetaData = buildCastingRequestJson(item, adobeTokenShort, adobeToken),
      nextVideoUrl = item.contentUrl(),
    )
  }

  /**
   * Falls back to the subtitle when the title is null or empty; for example, a null title with
   * subtitle "Episode 3" gives "Episode 3".
   */
  fun buildTitle(item: UpNextItem): String =
    if (item.content()?.title()
        .isNullOrEmpty()
    ) {
      item.content()?.subtitle() ?: ""
    } else {
      item.content()?.title() ?: ""
    }

  /**
   * An empty title yields an empty line; otherwise the result is series and subtitle joined by a
   * comma. For example, a null seriesName with subtitle "Ep 1" gives ", Ep 1".
   */
  fun buildMetadataLine(item: UpNextItem): String =
    if (item.content()?.title()
        .isNullOrEmpty()
    ) {
      ""
    } else {
      val seriesName = item.content()?.seriesName() ?: ""
      val episodeName = item.content()?.subtitle() ?: ""

      "${seriesName}, $episodeName"
    }

  fun releaseResources() {
    logDebug("casting service released.")
    // The progress listener must be removed before castSession is nulled, because removal goes
    // through that session's remote media client.
    progressListener?.let {
      castSession
        ?.remoteMediaClient
        ?.removeProgressListener(it)
    }
    castSession = null
    sessionManager?.removeSessionManagerListener(sessionListener, CastSession::class.java)
    sessionManager = null
  }

  // cast session listener
  private val sessionListener =
    CastSessionListener<CastSession>(
      object : CastSessionCallback {
        override fun onSessionFailed() {
          logDebug("onSessionFailed.")
        }

        override fun onSessionStarted(castSession: CastSession) {
          logDebug("onSessionStarted.")
        }

        override fun onSessionEnding() {
          logDebug("onSessionEnding.")
        }

        override fun onSessionEnded() {
          logDebug("onSessionEnded.")
          releaseResources()
          stopForeground(true)
        }

        override fun onSessionStarting() {
          logDebug("onSessionStarting.")
        }
      },
    )

  /**
   * Passed to loadMedia only to log that the media finished loading.
   */
  class MediaLoadedLogger : CastLoadCallback {
    override fun onCastingMediaLoaded() {
      logDebug("onCastingMediaLoaded")
    }
  }

  companion object
}
