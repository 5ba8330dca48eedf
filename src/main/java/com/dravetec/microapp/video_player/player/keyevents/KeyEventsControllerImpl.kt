/*
 * Turns D-pad, media and gamepad key events into commands on a KeyEventsCommandsListener, using
 * the current Controls' visibility, menu and focus state and two skip-button lambdas to choose.
 * dispatchKeyEvent sends down events to onKeyDown and up events to onKeyUp; each returns true to
 * consume the key or false to let it continue to other handlers. Left and right split on hold
 * time: a short tap seeks on release, while a hold past LONG_PRESS_DELAY_MILLIS scrubs on each
 * repeated down and stops on release. Every collaborator is nullable, so an unset one just skips
 * its command.
 */
package com.dravetec.microapp.video_player.player.keyevents

import android.view.KeyEvent
import com.dravetec.core.extensions.isTv
import com.dravetec.microapp.video_player.player.controls.Controls

class KeyEventsControllerImpl : KeyEventsController {

    private var keyEventsCommands: KeyEventsCommandsListener? = null
    private var skipButtonFocusState: (() -> Boolean)? = null
    private var skipButtonShowState: (() -> Boolean)? = null

    interface KeyEventsCommandsListener {
        fun showControls()
        fun hideControls()
        fun playPause()
        fun rewind()
        fun fastForward()
        fun scrubForward()
        fun scrubBackward()
        fun forward()
        fun backward()
        fun backPressed()
        fun menu()
        fun stopScrubbing()
        fun changeMenuState(menuVisible: Boolean? = false)
    }

    private var currentControls: Controls? = null

    override fun setSkipButtonFocusListener(skipButtonFocusState: (() -> Boolean)?) {
        this.skipButtonFocusState = skipButtonFocusState
    }

    override fun setSkipButtonVisibilityListener(skipButtonShowState: (() -> Boolean)?) {
        this.skipButtonShowState = skipButtonShowState
    }

    override fun dispatchKeyEvent(keyEvent: KeyEvent, isRepeat: Boolean): Boolean {
        return when {
            keyEvent.action == KeyEvent.ACTION_DOWN -> onKeyDown(keyEvent, isRepeat)
            keyEvent.action == KeyEvent.ACTION_UP -> onKeyUp(keyEvent)
            else -> false
        }
    }

    override fun setKeyEventsCommandsListener(keyEventsCommands: KeyEventsCommandsListener?) {
        this.keyEventsCommands = keyEventsCommands
    }

    override fun setCurrentControls(currentControls: Controls?) {
        this.currentControls = currentControls
    }

    private fun onKeyDown(event: KeyEvent, isRepeat: Boolean = false): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_BUTTON_THUMBL,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PLAY,
            KeyEvent.KEYCODE_MEDIA_PAUSE,
            KeyEvent.KEYCODE_BUTTON_THUMBR,
            -> {
                // Toggles once per press; repeated downs from a held key are consumed without
                // toggling again.
                if (!isRepeat) keyEventsCommands?.playPause()
                return true
            }

            // There is no repeat check, so holding calls fastForward or rewind on every repeated
            // down.
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
            KeyEvent.KEYCODE_BUTTON_R1,
            -> {
                keyEventsCommands?.fastForward()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_REWIND,
            KeyEvent.KEYCODE_BUTTON_L1,
            -> {
                keyEventsCommands?.rewind()
                return true
            }

            KeyEvent.KEYCODE_DPAD_UP -> {
                // Left unconsumed while the menu is open or the shown skip button lacks focus, so
                // focus can move instead.
                if (currentControls?.isMenuVisible == true || shouldFocusSkipIntro()) return false
                handleDpadUpKeyPressed()
                return true
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                return handleDpadDownKeyPressed()
            }

            // Example: a down at 1000 ms and a repeat at 1550 ms give 550 > 500, so it scrubs and
            // stays unconsumed; an early down is consumed, and the seek waits for onKeyUp.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (isLongPress(event.downTime, event.eventTime)) {
                    keyEventsCommands?.scrubBackward()
                    return false
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (isLongPress(event.downTime, event.eventTime)) {
                    keyEventsCommands?.scrubForward()
                    return false
                }
                return true
            }

            // A shown skip button wins, then a focused menu button; with currentControls null,
            // isMenuVisible == false is false, so the key goes unconsumed.
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                if (skipButtonShowState?.invoke() == true) return false
                if (currentControls?.isMenuButtonFocused == true) {
                    currentControls?.showMenu()
                    return true
                }
                if (currentControls?.isMenuVisible == false && !isRepeat) {
                    keyEventsCommands?.playPause()
                    return true
                }
                return false
            }

            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_BUTTON_A,
            -> {
                // Controls may be shown, yet the key is always returned unconsumed.
                if (skipButtonShowState?.invoke() == true) return false
                if (currentControls?.isMenuVisible == false) {
                    keyEventsCommands?.showControls()
                }
                return false
            }

            KeyEvent.KEYCODE_MENU -> {
                keyEventsCommands?.menu()
                return true
            }

            KeyEvent.KEYCODE_BACK,
            KeyEvent.KEYCODE_BUTTON_B,
            -> {
                // On TV with controls set, back closes the menu or reaches backPressed and is
                // always consumed; elsewhere it closes the menu, else hides the controls, and only
                // otherwise passes through.
                val isTV = currentControls?.context?.let { isTv(it) } == true
                if (currentControls != null && isTV) {
                    if (currentControls?.isMenuVisible == true) {
                        keyEventsCommands?.changeMenuState()
                    } else {
                        keyEventsCommands?.backPressed()
                    }
                } else if (currentControls?.isMenuVisible == true) {
                    keyEventsCommands?.changeMenuState()
                } else if (currentControls?.isVisible == true) {
                    keyEventsCommands?.hideControls()
                } else {
                    // The key is ignored only if user pressed 'back' before the controls is shown
                    return false
                }
                return true
            }
        }
        // Any other key is consumed
        return true
    }

    /**
     * Only short left and right taps are consumed on release; the end of a long press stops
     * scrubbing and returns false.
     */
    private fun onKeyUp(event: KeyEvent): Boolean {
        val isLongPress = isLongPress(event.downTime, event.eventTime)
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (!isLongPress) {
                    keyEventsCommands?.backward()
                    return true
                } else {
                    // A long press was scrubbing, stop it on release
                    keyEventsCommands?.stopScrubbing()
                }
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (!isLongPress) {
                    keyEventsCommands?.forward()
                    return true
                } else {
                    keyEventsCommands?.stopScrubbing()
                }
            }
        }
        return false
    }

    /**
     * The comparison is strictly greater, so a hold of exactly 500 ms counts as short. Measuring
     * from the original down time lets a held key cross the threshold during its repeats.
     */
    private fun isLongPress(startDown: Long, startUp: Long): Boolean {
        return startUp - startDown > LONG_PRESS_DELAY_MILLIS
    }

    /**
     * False when either lambda is unset, since a null result equals neither true nor false.
     */
    private fun shouldFocusSkipIntro(): Boolean {
        return skipButtonShowState?.invoke() == true && skipButtonFocusState?.invoke() == false
    }

    private fun handleDpadUpKeyPressed() {
        // In TV-menu mode, up shows hidden controls and otherwise toggles the menu; in the other
        // mode, it toggles the controls. With no controls set, the else branch runs showControls.
        if (currentControls?.shouldUseAndroidTvMenu() == true) {
            if (currentControls?.isVisible == false) {
                keyEventsCommands?.showControls()
            } else {
                keyEventsCommands?.changeMenuState()
            }
        } else {
            if (currentControls?.isVisible == true) {
                keyEventsCommands?.hideControls()
            } else {
                keyEventsCommands?.showControls()
            }
        }
    }

    /**
     * Showing hidden controls leaves the key unconsumed; only closing an open, unfocused menu
     * consumes it. With no controls set, nothing happens and the method returns false.
     */
    private fun handleDpadDownKeyPressed(): Boolean {
        if (currentControls?.isVisible == false) {
            keyEventsCommands?.showControls()
        } else if (shouldHideMenu()) {
            keyEventsCommands?.changeMenuState()
            return true
        }
        return false
    }

    private fun shouldHideMenu(): Boolean {
        return currentControls?.isMenuVisible == true && currentControls?.isMenuFocused == false
    }

    companion object {
        /**
         * Hold time in milliseconds beyond which a left or right press counts as scrubbing.
         */
        private const val LONG_PRESS_DELAY_MILLIS = 500L
    }
}
