/*
 * Adds to the Cast SDK expanded controller screen a captions and track button, seek controls that
 * react to live streams and ads, and a channel logo. Messages from the receiver come in through
 * the injected casting manager's messages stream. They are parsed as JSON and sent to ad, track or
 * captions handlers, which update the track store and the UI. Track choices go back to the
 * receiver as JSON requests through the same manager. onStart builds the views and layout
 * listener, onResume sends the duration request and starts observing, onPause stops observing, and
 * onStop removes the listener and clears tracks.
 */
package com.dravetec.casting

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.dravetec.casting.components.menu.model.ChromecastMenuItem
import com.dravetec.casting.components.menu.model.ChromecastMenuItemType
import com.dravetec.casting.dialogs.tracks.TrackSelectionDialog
import com.dravetec.casting.dialogs.tracks.model.TrackSelectionDialogParams
import com.dravetec.casting.di.CastingComponent
import com.dravetec.casting.model.ChromecastMessage
import com.dravetec.casting.model.fromJson
import com.dravetec.casting.tracks.ChromecastMenuBuilder
import com.dravetec.casting.tracks.TrackManager
import com.dravetec.components.helpers.RealtimeBlurView
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.utils.Logger
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.newrelic.agent.android.instrumentation.Instrumented
import org.json.JSONObject
import org.koin.core.component.inject

@Instrumented
class ExpandedControlsActivity : ExpandedControllerActivity(), CastingComponent {

    private val castingViewModel: CastingManager by inject()
    private val trackStore: TrackManager by inject()
    private val trackMenuController: ChromecastMenuBuilder by inject()
    private val amcnResources: AmcnResources by inject()

    /**
     * Kept as a field so onPause removes the very instance that onResume registered; a new lambda
     * each time could not be removed.
     */
    private val messageObserver: Observer<String> = Observer<String> { parseReceiverMessage(it) }

    /**
     * Set from receiver messages and kept across recreation through the instance state bundle, so
     * seek controls stay hidden during an ad after a restore.
     */
    private var isAdPlaying: Boolean = false
    private var channelName: String? = null

    /**
     * Both are kept so onStop can unregister the same listener from the same view's tree observer
     * it was added to.
     */
    private var adOverlay: View? = null
    private var layoutListener: OnGlobalLayoutListener? = null

    // The first custom button slot of the expanded controller holds the captions button.
    private val captionsButton: ImageView
        get() = getButtonImageViewAt(0)

    private fun getChannelIconResId(name: String) =
        resources.getIdentifier("ic_casting_$name", "drawable", packageName)

    private fun handleAdPlayingMessage(message: JSONObject) {
        isAdPlaying = message.getBoolean(IS_AD_PLAYING)
        setSeekControlsVisible(!isAdPlaying)
    }

    /**
     * Stays null until the receiver sends a captions message; while null, advanceCaptionsState and
     * setCaptionsButtonState do nothing.
     */
    private var captionsState: VisibilityState? = null

    enum class VisibilityState(private val state: String) {

        HIDDEN("hidden"), SHOWING("showing");

        companion object {
            // Unknown keys fall back to HIDDEN.
            fun fromKey(key: String): VisibilityState {
                // The match is exact: only the string showing maps to SHOWING, and any other
                // value, including different case, maps to HIDDEN.
                return when (key) {
                    SHOWING.state -> SHOWING
                    else -> HIDDEN
                }
            }
        }
    }

    /**
     * A null state leaves the icon as it is, so the icon set by setupCaptionsButton or by track
     * handling stays.
     */
    private fun setCaptionsButtonState() {
        when (captionsState) {
            VisibilityState.SHOWING -> setCaptionsIcon(true)
            VisibilityState.HIDDEN -> setCaptionsIcon(false)
            else -> {}
        }
    }

    /**
     * With tracks the button opens the selection dialog behind a blur. Without tracks it only
     * flips the local captions state and asks the receiver, so the icon changes before any reply;
     * a later captions message overwrites it.
     */
    private fun toggleCaptions() {
        when {
            trackStore.hasTracks -> {
                setBlurOverlayVisible(true)
                showTrackSelectionDialog()
            }
            else -> {
                sendCaptionsRequest()
                advanceCaptionsState()
                setCaptionsButtonState()
            }
        }
    }

    private fun handleCaptionsMessage(message: JSONObject) {
        val key = message.getString(CAPTIONS)
        captionsState = VisibilityState.fromKey(key)
        setCaptionsButtonState()
    }

    /**
     * Only the first matching key is handled, in the order ad, tracks, captions; a message holding
     * both isAdPlaying and textTracks updates only the ad state. Any exception, such as a
     * non-boolean isAdPlaying or a failed track parse, is logged and the message is dropped.
     */
    private fun parseReceiverMessage(message: String) {
        Logger.logDebug(ExpandedControlsActivity::class.java.simpleName, "Message from receiver: $message")
        try {
            val json = JSONObject(message)
            when {
                json.has(IS_AD_PLAYING) -> handleAdPlayingMessage(json)
                (json.has("textTracks") || json.has("audioTracks")) -> handleTracksMessage(json)
                json.has(CAPTIONS) -> handleCaptionsMessage(json)
            }
        } catch (e: Exception) {
            Logger.logError(ExpandedControlsActivity::class.java.simpleName, ":: error when parsing message from receiver app!")
        }
    }

    /**
     * Null audio or text lists are skipped, so the store keeps earlier tracks of that kind. After
     * the store is updated, the button is refreshed and the current audio and text choices are
     * sent back to the receiver.
     */
    private fun handleTracksMessage(message: JSONObject) {
        val chromecastMessage = fromJson(message.toString())
        chromecastMessage.audioTracks?.let(trackStore::onAudioTracksReceived)
        chromecastMessage.textTracks?.let(trackStore::onTextTracksReceived)
        updateCaptionsButtonState()
        sendTrackRequests()
    }

    private fun observeChannelName() {
        // Observes with the activity as owner; onPause removes it again, so messages are only
        // handled between onResume and onPause.
        castingViewModel.messages.observe(this, messageObserver)
    }

    private fun onAudioTrackSelected(audioTrack: ChromecastMenuItem) {
        Logger.logDebug(ExpandedControlsActivity::class.java.simpleName, ":: onChromecastMenuAudioItemClicked $audioTrack")
        trackMenuController.onAudioMenuItemChosen(audioTrack)
        sendAudioTrackRequest()
    }

    /**
     * The icon follows the track store after the menu builder records the choice, not the local
     * captionsState.
     */
    private fun onTextTrackSelected(textTrack: ChromecastMenuItem) {
        Logger.logDebug(ExpandedControlsActivity::class.java.simpleName, ":: onChromecastMenuTextItemClicked $textTrack")
        trackMenuController.onTextMenuItemChosen(textTrack)
        val state = trackStore.isCaptionsOn
        setCaptionsIcon(state)
        sendCaptionRequest()
    }

    private fun showTrackSelectionDialog() {

        // The dialog gets the text and audio menu items as they are when it opens.
        val dialog = TrackSelectionDialog.newInstance(
            TrackSelectionDialogParams(
                "chromecast_player_controls_menu",
                trackMenuController.getTextMenuItems(),
                trackMenuController.getAudioMenuItems()
            )
        )

        // Registered again on each open under the same request key, so it replaces the earlier
        // listener for this owner. It hides the blur for any result and dispatches on the bundle's
        // first key only.
        supportFragmentManager.setFragmentResultListener("track_selection_result_key", this) { _, result ->
            setBlurOverlayVisible(false)
            when (result.keySet().first()) {
                "track_result_key" -> handleTrackResult(result)
                else -> {}
            }
        }

        dialog.show(supportFragmentManager, "track_selection_dialog_tag")
    }

    private fun handleTrackResult(bundle: Bundle) {
        // A result without a menu item is ignored; menu items of other types are also ignored.
        val chromecastMenuItem = bundle.getParcelable<ChromecastMenuItem>("track_result_key") ?: return
        when (chromecastMenuItem.type) {
            ChromecastMenuItemType.AUDIO_TRACK -> onAudioTrackSelected(chromecastMenuItem)
            ChromecastMenuItemType.TEXT_TRACK -> onTextTrackSelected(chromecastMenuItem)
            else -> {}
        }
    }

    private fun setCaptionsIcon(state: Boolean) {
        val res =
            if (state) R.drawable.ic_captions_on else R.drawable.ic_captions_off

        captionsButton.setImageResource(res)
    }

    private fun setupCaptionsButton(): ImageView {
        // Reset to the off icon on every onStart; the real state arrives later from track or
        // captions messages.
        val button = captionsButton.apply {
            setImageResource(R.drawable.ic_captions_off)
            background = null
            setOnClickListener { toggleCaptions() }
            // A label from the remote resources is preferred, with the bundled string as a
            // fallback when it returns null.
            contentDescription = amcnResources.getAccessibilityTitle("closed_caption_button_content_description")
                ?: context.getString(R.string.closed_caption_button_content_description)
        }
        return button
    }

    // Adds a hidden blur layer that covers the controls while the track selection dialog is shown.
    private fun addBlurOverlay() {
        // Does nothing unless the drawer layout is a RelativeLayout, and setBlurOverlayVisible
        // then finds no overlay and does nothing.
        val root = findViewById<View>(R.id.cast_drawer_layout) as? RelativeLayout ?: return

        val blurView = RealtimeBlurView(this, null).apply {
            setBlurRadius(50f)
            setOverlayColor(0x65000000)
            id = R.id.blur_overlay
            visibility = View.GONE
        }
        // -1 is MATCH_PARENT in both directions, so the blur covers the whole drawer layout. It
        // starts as GONE until the dialog opens.
        root.addView(blurView, RelativeLayout.LayoutParams(-1, -1))
    }

    private fun updateCaptionsButtonState() {
        // The button is enabled only when the store has tracks; its icon follows the store's
        // captions flag.
        val isAvailable = trackStore.hasTracks
        captionsButton.isEnabled = isAvailable
        captionsButton.isClickable = isAvailable
        setCaptionsIcon(trackStore.isCaptionsOn)
    }

    private fun sendTrackRequests() {
        sendCaptionRequest()
        sendAudioTrackRequest()
    }

    private fun sendAudioTrackRequest() {
        // Without a user choice, the audio request uses the default locale track id.
        val trackId = trackStore.selectedAudioTrack?.id ?: trackStore.defaultAudioLocaleId()
        castingViewModel.sendMessage(
            ChromecastMessage(
                "select_audio_track_request",
                trackId
            ).toJsonObject()
        )
    }

    private fun sendCaptionsRequest() {
        castingViewModel.sendMessage(
            ChromecastMessage(
                "captions_request"
            ).toJsonObject()
        )
    }

    private fun sendDurationRequest() {
        castingViewModel.sendMessage(
            ChromecastMessage(
                "duration_request"
            ).toJsonObject()
        )
    }

    private fun sendCaptionRequest() {
        // Without a user choice, the caption request uses the store's off track id.
        val trackId = trackStore.selectedTextTrack?.id ?: trackStore.offTrackId()
        castingViewModel.sendMessage(
            ChromecastMessage(
                "select_caption_request",
                trackId
            ).toJsonObject()
        )
    }

    private fun advanceCaptionsState() {
        when (captionsState) {
            VisibilityState.HIDDEN -> captionsState = VisibilityState.SHOWING
            VisibilityState.SHOWING -> captionsState = VisibilityState.HIDDEN
            else -> {}
        }
    }

    private fun setupLiveLayoutListener() {
        // Read once per onStart; a null remote media client counts as not live, and a later change
        // is only seen on the next onStart.
        val isLiveStream = getUIMediaController()
            .remoteMediaClient
            ?.isLiveStream == true

        // Live streams hide the seek bar and skip buttons; the ad check after the listener is set
        // up can hide them again even for non-live streams.
        setSeekControlsVisible(!isLiveStream)

        val drawerLayout = findViewById<View>(R.id.cast_drawer_layout)

        adOverlay = drawerLayout.findViewById(R.id.ad_overlay)
        val adLiveIndicator = drawerLayout.findViewById<View>(R.id.live_badge)
        val playerControls = drawerLayout.findViewById<View>(R.id.player_controls)
        val seekBarPlaceholder = drawerLayout.findViewById<View>(R.id.status_text)

        // Live streams swap the regular controls for the live badge and status text on every layout pass.
        layoutListener = OnGlobalLayoutListener {
            adOverlay?.visibility = if (isLiveStream) View.INVISIBLE else View.VISIBLE
            playerControls.visibility = if (isLiveStream) View.INVISIBLE else View.VISIBLE
            adLiveIndicator.visibility = if (isLiveStream) View.VISIBLE else View.GONE
            seekBarPlaceholder.visibility = if (isLiveStream) View.VISIBLE else View.GONE
        }

        // Without an ad overlay view the listener is never added, and the removal in onStop also
        // does nothing.
        adOverlay?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)

        if (isAdPlaying) setSeekControlsVisible(false)

        displayChannelLogoForLive()
    }

    private fun hideFromAccessibility(view: View) = view.apply {
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    private fun setBlurOverlayVisible(visible: Boolean) {
        (findViewById<View>(R.id.cast_drawer_layout) as? RelativeLayout)
            ?.findViewById<View>(R.id.blur_overlay)
            ?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setSeekControlsVisible(visible: Boolean) {
        // Custom button slots 1 and 2 are hidden and shown together with the seek bar; slot 0 is
        // the captions button.
        val seekBar = findViewById<View>(R.id.cast_drawer_layout).findViewById<View>(R.id.cast_seek_bar)
        val btnBackward = getButtonImageViewAt(1)
        val btnForward = getButtonImageViewAt(2)
        seekBar.visibility = if (visible) View.VISIBLE else View.GONE
        btnBackward.visibility = if (visible) View.VISIBLE else View.GONE
        btnForward.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The manager's video data name is preferred over the argument. For example, a name of news is
     * looked up as drawable ic_casting_news, and a lookup result of 0 (not found) leaves the logo
     * unchanged.
     */
    private fun displayChannelLogoForLive(channelName: String? = null) {
        val isLiveStream = getUIMediaController()
            .remoteMediaClient
            ?.isLiveStream == true

        if (isLiveStream) {
            val channelLogo = findViewById<ImageView>(R.id.channel_logo)
            val videoChannelName = castingViewModel.videoData?.channelName ?: channelName
            videoChannelName?.let { name ->
                val resId = getChannelIconResId(name)
                if (resId != 0) channelLogo.setImageResource(resId)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.expanded_controls_menu, menu)
        // Binds the cast route button to the menu item that was just inflated, so the inflate step
        // must come first.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        return true
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        isAdPlaying = savedInstanceState.getBoolean(IS_AD_PLAYING)
        channelName = savedInstanceState.getString(CHANNEL_NAME)

        // Reapplies the saved ad state, which setupLiveLayoutListener in onStart could not see yet
        // because restore runs after onStart.
        if (isAdPlaying) setSeekControlsVisible(false)
        channelName?.let {
            displayChannelLogoForLive(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_AD_PLAYING, isAdPlaying)
        outState.putString(CHANNEL_NAME, channelName)
    }

    override fun onResume() {
        super.onResume()
        // Asks the receiver for the duration before observing starts, so a reply sent before
        // observation may be missed.
        sendDurationRequest()
        observeChannelName()
    }

    override fun onPause() {
        super.onPause()
        castingViewModel.messages.removeObserver(messageObserver)
    }

    override fun onStart() {
        super.onStart()
        setupCaptionsButton()
        hideOverlayViews()
        setupLiveLayoutListener()
        // The blur view is added after the other setup steps; it is hidden until
        // setBlurOverlayVisible(true) shows it.
        addBlurOverlay()
    }

    override fun onStop() {
        super.onStop()
        adOverlay?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        // After a stop and restart, the captions button relies on a new tracks message from the
        // receiver.
        trackStore.clearTracks()
    }

    private fun hideOverlayViews() {
        val drawerLayout = findViewById<View>(R.id.cast_drawer_layout)
        // Marks the three overlay layers as not important for accessibility; any of them that is
        // missing is skipped.
        drawerLayout?.findViewById<View>(R.id.overlay_background)?.let(::hideFromAccessibility)
        drawerLayout?.findViewById<View>(R.id.overlay_shade)?.let(::hideFromAccessibility)
        drawerLayout?.findViewById<View>(R.id.overlay_image)?.let(::hideFromAccessibility)
    }

    companion object {
        private const val CAPTIONS = "captions"
        private const val IS_AD_PLAYING = "isAdPlaying"
        private const val CHANNEL_NAME = "channel_name"
    }
}
