/*
 * Builds a private Koin dependency container for the video player from collaborators supplied by
 * the host app, then applies the host's styling. A caller invokes setupOnce, which guards the work
 * with a lock and a flag so it runs at most once per process. setupKoin wraps each group of
 * bindings in its own module, combines the six modules into a standalone Koin application and
 * hands it to VideoPlayerKoinContext. The named qualifiers at the end are shared keys that tell
 * apart bindings of the same type inside that container.
 */
package com.dravetec.microapp.video_player

import android.content.Context
import com.dravetec.AmcnStyling
import com.dravetec.casting.CastingManager
import com.dravetec.core.ads.AdController
import com.dravetec.core.downloads.DefaultDownloadRepository
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.styling.StylingManager
import com.dravetec.data.ServiceLocator
import com.dravetec.domain.usecase.EnvironmentKeyUseCase
import com.dravetec.microapp.video_player.aps.APSManager
import com.dravetec.microapp.video_player.di.VideoPlayerKoinContext
import com.dravetec.microapp.video_player.model.ScreenProtection
import com.dravetec.microapp.video_player.player.ControlsController
import com.dravetec.microapp.video_player.player.LivestreamController
import com.dravetec.microapp.video_player.player.PlaybackController
import com.dravetec.microapp.video_player.player.acessability.AudioDescriptionAccessibilityController
import com.dravetec.microapp.video_player.player.acessability.AudioDescriptionAccessibilityDataProvider
import com.dravetec.microapp.video_player.player.keyevents.KeyEventsControllerImpl
import com.dravetec.microapp.video_player.player.trickplay.TrickPlayController
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import com.dravetec.microapp.video_player.player.voiceassist.VoiceAssistController
import com.dravetec.watchnext.WatchNextListener
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object AmcnVideoPlayer : KoinComponent {

    /**
     * Resolved lazily by `inject()` on first access rather than when the object is created, so
     * reading it needs a Koin context that can supply the use case.
     */
    private val getEnvironmentAliasUseCase: EnvironmentKeyUseCase by inject()

    @Volatile
    private var initialized = false

    private fun setupKoin(
        stylingManager: StylingManager,
        screenProtection: ScreenProtection,
        context: Context,
        videoPlayerUiWrapper: VideoPlayerUi,
        castingManager: CastingManager,
        watchNextTvProvider: WatchNextListener,
        interactiveAdsManager: AdController,
        downloadManager: DownloadRepository<*>,
        apsManager: APSManager,
    ) {
        // Each wrapper runs an extension builder inside `module {}` so the host's instances become
        // bindings of this container only.
        val parametersModule = module {
            this.ParametersModule(
                stylingManager = stylingManager,
                screenProtection = screenProtection,
                videoPlayerUiWrapper = videoPlayerUiWrapper,
                castingManager = castingManager,
                watchNextTvProvider = watchNextTvProvider,
                interactiveAdsManager = interactiveAdsManager,
            )
        }

        val module = module {
            MainModule(watchNextTvProvider, downloadManager)
        }

        val dataModule = module {
            DataModule(screenProtection, context)
        }

        val mappingModule = module {
            MappingModule()
        }

        // The MessagesProvider is a single, so one instance from ServiceLocator is shared per
        // container. Every controller is a factory, so each resolution creates a fresh instance
        // and consumers never share controller state.
        val controllersModule = module {
            single<MessagesProvider> { ServiceLocator.getMessagesProvider() }
            factory { VoiceAssistController() }
            factory { KeyEventsControllerImpl() }
            factory { PlaybackController() }
            factory { AudioDescriptionAccessibilityController() }
            factory { AudioDescriptionAccessibilityDataProvider() }
            factory { TrickPlayController() }
            factory { ControlsController() }
            factory { LivestreamController() }
        }

        val sdkModule = module {
            SdkModule(apsManager)
        }

        // `koinApplication` builds an application that is not started as the global Koin instance,
        // so lookups must go through the context stored here.
        VideoPlayerKoinContext.setApp(
            koinApplication = koinApplication {
                androidContext(context)
                // Definitions are resolved only when requested, so a module may depend on bindings
                // declared in any other module in this list.
                modules(
                    listOf(
                        parametersModule,
                        dataModule,
                        module,
                        mappingModule,
                        controllersModule,
                        sdkModule,
                    ),
                )
            },
        )
    }

    // The Koin context and styling are set up only on the first call.
    @Synchronized
    fun setupOnce(
        stylingManager: StylingManager,
        screenProtection: ScreenProtection,
        context: Context,
        videoPlayerUiWrapper: VideoPlayerUi,
        castingManager: CastingManager,
        watchNextTvProvider: WatchNextListener,
        interactiveAdsManager: AdController,
        downloads: DownloadRepository<*> = DefaultDownloadRepository<Any>(),
        apsManager: APSManager,
    ): AmcnVideoPlayer {
        // On later calls every argument is ignored and the first setup stays in effect, even if
        // different managers are passed.
        if (!initialized) {
            setupKoin(
                stylingManager = stylingManager,
                screenProtection = screenProtection,
                context = context,
                videoPlayerUiWrapper = videoPlayerUiWrapper,
                castingManager = castingManager,
                watchNextTvProvider = watchNextTvProvider,
                interactiveAdsManager = interactiveAdsManager,
                downloadManager = downloads,
                apsManager = apsManager,
            )
            // Styling is applied only after the container is installed.
            AmcnStyling.fitandfinish(stylingManager)
            // The flag is set last, so if setupKoin or the styling call throws, the next call
            // retries the whole setup.
            initialized = true
        }

        // Returns the singleton so a caller can chain further calls after setup.
        return this@AmcnVideoPlayer
    }

    /**
     * Each `named` qualifier separates bindings of the same type, for example the mobile and TV
     * list mappers.
     */
    val DEFAULT_IMAGE_PLACEHOLDER_RES_ID = named("defaultImagePlaceholderResId")
    val MOBILE_LIST_MAPPER = named("mobileListMapper")
    val TV_LIST_MAPPER = named("tvListMapper")
    val LIVE_PROGRAM_MAPPER = named("liveProgramMapper")
    /**
     * The qualifier string carries the object name as a prefix, keeping it apart from other
     * bindings named DISPATCHER_MAIN.
     */
    val DISPATCHER_MAIN = named("AmcnVideoPlayer.DISPATCHER_MAIN")
}
