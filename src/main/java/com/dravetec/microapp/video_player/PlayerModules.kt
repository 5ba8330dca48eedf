/*
 * Fills Koin modules for the player's own application, each function adding definitions to the
 * module it is called on. The objects the app hands in are registered as singles that return
 * exactly the instances passed. The core services are read from AmcnCoreServices the first time
 * they are resolved. The data-layer use cases are looked up in the separate KoinHolder container
 * on each resolution. The page mapper, the qualified live-program mapper and the concurrency
 * repositories are registered here as well.
 */
package com.dravetec.microapp.video_player

import android.content.Context
import com.dravetec.casting.CastingManager
import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.ads.AdController
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.styling.StylingManager
import com.dravetec.data.di.KoinHolder
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.usecase.FeatureFlagUseCase
import com.dravetec.domain.usecase.ThumbnailsUseCase
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedItemUseCase
import com.dravetec.domain.usecase.recently_watched.UpdateRecentlyWatchedUseCase
import com.dravetec.epg.domain.entities.Program
import com.dravetec.microapp.video_player.aps.APSManager
import com.dravetec.microapp.video_player.data.repository.BrightcoveConcurrencyMonitoringRepository
import com.dravetec.microapp.video_player.data.repository.ConcurrencyMonitoringRepository
import com.dravetec.microapp.video_player.data.repository.ConcurrencyMonitoringStandIn
import com.dravetec.microapp.video_player.data.source.BrightcoveConcurrencyMonitoringDataSourceImpl
import com.dravetec.microapp.video_player.mapping.LiveProgramDataMapper
import com.dravetec.microapp.video_player.mapping.VideoPlayerDataMapper
import com.dravetec.microapp.video_player.model.LiveProgram
import com.dravetec.microapp.video_player.model.ScreenProtection
import com.dravetec.microapp.video_player.model.VideoPlayerModel
import com.dravetec.microapp.video_player.player.VideoPlayerViewModel
import com.dravetec.microapp.video_player.player.timeline.TimelineHelper
import com.dravetec.microapp.video_player.player.track.audio.AudioTrackController
import com.dravetec.microapp.video_player.player.track.audio.AudioTracksDataProvider
import com.dravetec.microapp.video_player.player.track.text.CaptionsController
import com.dravetec.microapp.video_player.player.track.text.SystemCaptionsManager
import com.dravetec.microapp.video_player.player.track.text.TextTracksDataProvider
import com.dravetec.microapp.video_player.player.helpers.AudioFocusHelper
import com.dravetec.microapp.video_player.player.helpers.ImmersiveModeHelper
import com.dravetec.microapp.video_player.player.connection.InternetConnectionInterruptedManager
import com.dravetec.microapp.video_player.player.VideoPlayerStylingHelper
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import com.dravetec.watchnext.WatchNextListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import java.net.URI

// The builders of the player's own Koin application (AmcnVideoPlayer.setupOnce).

/** What the app hands the player. */
fun Module.ParametersModule(
    stylingManager: StylingManager,
    screenProtection: ScreenProtection,
    videoPlayerUiWrapper: VideoPlayerUi,
    castingManager: CastingManager,
    watchNextTvProvider: WatchNextListener,
    interactiveAdsManager: AdController,
) {
    // Each lambda returns the captured argument, so every lookup gets the object the app passed
    // in, never a new one.
    single { stylingManager }
    single { screenProtection }
    single { videoPlayerUiWrapper }
    single { castingManager }
    single { watchNextTvProvider }
    single { interactiveAdsManager }
}

/** The screen's view model (opened with its ScreenNavigation), the app's services and the playback helpers. */
fun Module.MainModule(watchNextTvProvider: WatchNextListener, downloads: DownloadRepository<*>) {
    // The first creation parameter goes to the view model, and the listener comes from this
    // function's argument rather than from Koin.
    viewModel { params -> VideoPlayerViewModel(params.get(), watchNextTvProvider) }
    single { downloads }
    // Each single reads its AmcnCoreServices property only when first resolved, then keeps that
    // value for this Koin application.
    single { AmcnCoreServices.analytics }
    single { AmcnCoreServices.appConfig }
    single { AmcnCoreServices.localAppConfig }
    single { AmcnCoreServices.eventBus }
    single { AmcnCoreServices.networkClient }
    single { AmcnCoreServices.router }
    single { AmcnCoreServices.resources }
    // The view model posts its LiveData values on this dispatcher.
    single<CoroutineDispatcher> { Dispatchers.Main }
    // Singles are shared by every consumer. Factories give each lookup a new instance, so the
    // separate CaptionsController instances all share one TextTracksDataProvider.
    single { TimelineHelper() }
    factory { CaptionsController() }
    single { TextTracksDataProvider() }
    factory { SystemCaptionsManager(get()) }
    factory { AudioTrackController() }
    factory { AudioTracksDataProvider() }
    factory { AudioFocusHelper(get()) }
    factory { ImmersiveModeHelper() }
    factory { InternetConnectionInterruptedManager() }
    single { VideoPlayerStylingHelper(get()) }
}

/** The player's data: the app's data layer (its own Koin) and the concurrency services. */
fun Module.DataModule(screenProtection: ScreenProtection, context: Context) {
    single { context }
    single { screenProtection }
    // Each lookup asks the data layer's Koin again, so these objects keep the lifetimes defined
    // there; nothing is cached in the player's container.
    factory { dataLayer().get<com.dravetec.core.m15.auth.M15Auth>() }
    factory { dataLayer().get<com.dravetec.domain.usecase.ContentCompilerUseCase2>() }
    factory { dataLayer().get<com.dravetec.domain.usecase.VideoUseCase>() }
    factory { dataLayer().get<com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase>() }
    factory { dataLayer().get<com.dravetec.domain.usecase.watchlist.GetWatchListUseCase>() }
    factory { dataLayer().get<com.dravetec.domain.usecase.auth.ObserveAuthenticationUseCase>() }
    factory { dataLayer().get<com.dravetec.domain.repository.CacheRepository>() }
    factory { dataLayer().get<com.dravetec.core.message.MessagesProvider>() }
    factory { dataLayer().get<com.dravetec.epg.di.EpgServiceModule>() }
    // The constructor argument's type is inferred, and that dependency is taken from the data
    // layer, not the player's container.
    factory { UpdateRecentlyWatchedUseCase(dataLayer().get()) }
    factory { GetRecentlyWatchedItemUseCase(dataLayer().get()) }
    factory { ThumbnailsUseCase(dataLayer().get()) }
    // The feature flags are read from AmcnCoreServices each time a use case is created.
    factory { FeatureFlagUseCase(AmcnCoreServices.featureFlags) }
    single {
        // Brightcove's session API, on the host of the app's API.
        val baseUrl = URI(get<com.dravetec.core.base_domain.model.config.RemoteAppConfig>().endpoints.baseUrl.orEmpty())
            .resolve(CONCURRENCY_PATH).toString()
        BrightcoveConcurrencyMonitoringRepository(BrightcoveConcurrencyMonitoringDataSourceImpl(baseUrl, false))
    }
    // The interface type resolves to ConcurrencyMonitoringStandIn. The repository built above is
    // reached only by asking for its own class.
    single<ConcurrencyMonitoringRepository> { ConcurrencyMonitoringStandIn() }
}

/** The outside SDKs the app hands the player. */
fun Module.SdkModule(apsManager: APSManager) {
    // The same SDK object the app passed in is returned to every consumer.
    single { apsManager }
}

/** The page and program mappers. */
fun Module.MappingModule() {
    factory<Mapper<ContentCompilerItem, VideoPlayerModel>> { VideoPlayerDataMapper() }
    // Consumers must ask with AmcnVideoPlayer.LIVE_PROGRAM_MAPPER to get this mapper; the page
    // mapper above takes no qualifier.
    factory<Mapper<Program, LiveProgram>>(AmcnVideoPlayer.LIVE_PROGRAM_MAPPER) { LiveProgramDataMapper() }
}

/**
 * KoinHolder.app is read on each call, inside the definition lambdas. It has to be ready only when
 * one of those definitions is first resolved, not when the module is built.
 */
private fun dataLayer() = KoinHolder.app.koin

/**
 * The trailing slash means relative service paths such as {accountId}/sessions are added after
 * "accounts/" and do not replace it.
 */
private const val CONCURRENCY_PATH = "/bc/api/v1/accounts/"
