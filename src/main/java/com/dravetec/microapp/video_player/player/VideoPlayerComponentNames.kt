/*
 * Gives the player screen its own names for members of the trick play and playback controllers,
 * core, config, routing, casting, dialogs and the UI components, and most of them forward one call
 * or property unchanged. A few adapt shapes. The sign-in config is built from the login entry
 * point, openScreen returns without navigating when id is null, and showError turns a null message
 * into empty text. EventObserver unwraps consumable events from nullable LiveData.
 */
package com.dravetec.microapp.video_player.player

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.casting.CastingManager
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.image.Image
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.loader.Loader
import com.dravetec.components.loader.model.LoaderModel
import com.dravetec.components.progress_view.ProgressBarView
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.auth.AuthException
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.extensions.containerId
import com.dravetec.core.extensions.isPhone as isPhoneDevice
import com.dravetec.core.m15.feature_flags.FeatureFlagsModel
import com.dravetec.core.message.ErrorDescription
import com.dravetec.core.presentation.model.ErrorModel
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.routing.RouteTarget
import com.dravetec.core.routing.Router
import com.dravetec.core.utils.ConsumableEvent
import com.dravetec.core.utils.Logger
import com.dravetec.dialogs.ErrorDialogs
import com.dravetec.domain.model.video.VideoJson
import com.dravetec.microapp.video_player.model.SkipIntroModel
import com.dravetec.microapp.video_player.player.trickplay.TrickPlayController
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import org.json.JSONObject

// The names the player screen uses for members that the controllers, the view model, core and
// the components name otherwise.

internal val TrickPlayController.isTrickPlayRunning get() = isTrickPlayRunning()
internal val TrickPlayController.isTrickPlayPaused get() = isTrickPlayPaused()

/**
 * The playback controller's property read as a function, so call sites keep the call form.
 */
internal fun PlaybackController.isInitiallyBuffered() = isInitiallyBuffered
/**
 * Sets the playback controller's skipWatchedAds property.
 */
internal fun PlaybackController.setSkipWatchedAds(skip: Boolean) {
    skipWatchedAds = skip
}

/** The m15 feature flags carry no such flag, so watched ads are not skipped. */
internal val FeatureFlagsModel.skipWatchedAds get() = false

internal val SkipIntroModel.introEndTime get() = introEnd
internal val VideoJson.json: JSONObject? get() = toJson()
internal val AnalyticsMetadataModel.isLiveStream get() = isLive
internal val ErrorDescription.title get() = heading
internal val ErrorModel.errorMessage get() = message
internal val AuthException.description get() = errorMessage

internal fun Logger.logException(tag: String, message: String, throwable: Throwable) =
    logErrorWithThrowable(tag, message, throwable)

internal fun RemoteAppConfig.getUpNextIntervalSeconds() = upNextScheduleTimeInterval

/** The sign-in screen the config names (its login entry point), if any. */
internal data class SignInConfig(val route: String?, val screenTitle: String?, val params: String?, val extras: Extras?)

/**
 * Null when the config has no login entry point or that entry point has no screen name. The screen
 * name serves as both route and screen title, the screen ID goes into params, and extras are
 * always null.
 */
internal fun RemoteAppConfig.getSignInConfig(): SignInConfig? =
    loginEntryPoint?.screenName?.let { SignInConfig(it, it, loginEntryPoint?.screenID, null) }

/**
 * Maps the player's argument names onto core navigate: id becomes screenName and params becomes
 * url.
 */
internal fun Router.navigate(id: String, title: String?, target: RouteTarget, params: String?, extras: Extras?) =
    navigate(screenName = id, url = params, target = target, extras = extras, title = title)

internal fun Router.openScreen(
    id: String?,
    subId: String?,
    target: RouteTarget,
    parentFragmentManager: FragmentManager?,
    containerIdRes: Int,
    isModal: Boolean? = null,
    data: String? = null,
    params: Extras? = null,
    route: String? = null,
) {
    // A null id returns before navigating, and the remaining arguments go to navigate
    // positionally.
    navigate(id ?: return, subId, target, parentFragmentManager, containerIdRes, data, params, isModal)
}

/**
 * A route model's id is its route, its subId is its destination and its params are its extras.
 */
internal val NavigationRouteModel.id get() = route
internal val NavigationRouteModel.subId get() = destination
internal val NavigationRouteModel.params get() = extras

internal fun containerIdOf(fragment: Fragment) = fragment.containerId()

/** TVs that have an accessibility service installed. */
internal fun PackageManager.hasAccessibilityFeature() =
    queryIntentServices(Intent(AccessibilityService.SERVICE_INTERFACE), 0).isNotEmpty()

/**
 * A null context counts as not a phone.
 */
internal fun Context?.isPhone() = this != null && isPhoneDevice()

internal fun CastingManager.setupMediaRouteButton(context: Context, button: MediaRouteButton?) =
    setUpMediaRouteButton(context, button)
/**
 * Nullable, so callers must handle a manager with no availability LiveData.
 */
internal fun CastingManager.castingAvailability(): LiveData<Boolean>? = castingAvailability

/**
 * A null message becomes empty text before the dialog gets it.
 */
internal fun ErrorDialogs.showError(parentFragment: Fragment, title: String?, message: String?, buttonLabel: String) =
    showError(parentFragment, title, message.orEmpty(), buttonLabel)

internal fun VideoPlayerUi.VideoPlayerComponent.getUpNextControls() = upNextControls

internal fun Button.setupButton(styleKey: String?, model: ButtonModel, callback: () -> Unit) =
    setup(styleKey, model) { callback() }
/**
 * Refreshing only requests a new layout pass and does not re-run setup.
 */
internal fun Button.refresh() = requestLayout()
internal fun ProgressBarView.setupProgress(tag: String?, model: ProgressBarModel) = setup(tag, model)
internal fun Image.loadImage(model: ImageModel) = load(model)
internal fun Loader.showLoader(tag: String?, model: LoaderModel) = start(tag, model)

/** Delivers each event's content once; also takes the view model's nullable event LiveData. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<ConsumableEvent<out T>?> {
    // A null event is skipped, and content is delivered only when getContentIfNotHandled returns
    // non-null.
    override fun onChanged(value: ConsumableEvent<out T>?) {
        value?.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
