/*
 * Declares the key-routing contract: the player passes each key event with a repeat flag and gets
 * back whether it was consumed, while setters plug in the controls, the command listener and the
 * skip-button state lambdas.
 */
package com.dravetec.microapp.video_player.player.keyevents

import android.view.KeyEvent
import com.dravetec.microapp.video_player.player.controls.Controls
import com.dravetec.microapp.video_player.player.keyevents.KeyEventsControllerImpl.KeyEventsCommandsListener

interface KeyEventsController {
    fun dispatchKeyEvent(keyEvent: KeyEvent, isRepeat: Boolean = false): Boolean
    fun setCurrentControls(currentControls: Controls?)
    fun setKeyEventsCommandsListener(keyEventsCommands: KeyEventsCommandsListener?)
    fun setSkipButtonFocusListener(skipButtonFocusState: (() -> Boolean)?)
    fun setSkipButtonVisibilityListener(skipButtonShowState: (() -> Boolean)?)
}
