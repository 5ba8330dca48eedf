package com.dravetec.microapp.video_player.player.trickplay

internal class TrickPlayController {

    /** Progress accumulated since trick play started */
    var trickPlayProgress: Long = 0

    /** Trick play progress to be applied on video**/
    private var finalTrickPlayProgress: Long = 0

    /** Trick speed being applied to trick play progress.**/
    var trickPlaySpeed = BASE_TRICK_PLAY_SPEED

    /** Current progress of video.**/
    private var contentProgress: Long = 0

    /** Progress at which trick play started.**/
    private var startTrickPlayPosition: Long = 0

    /** Duration of current being played video**/
    private var videoDuration: Long = 0

    /** Task for controlling trick play.**/
    private var trickPlayTask: TrickPlayTask? = null

    /** Listener being called for trick play actions result i.e. progress, finished. **/
    private var listener: TrickPlayActionsListener? = null

    /** Current type of trick play being performed*/
    private var currentTrickPlayType: TrickPlayType = TrickPlayType.NONE

    /***
     * Method to reset video duration and progress and stop the trick play task
     */
    private fun clearTrickPlay() {
        // With duration and position both 0, startTrickPlay ignores every request until
        // setVideoDuration is called again.
        videoDuration = 0
        contentProgress = 0
        trickPlayTask?.stop()
        trickPlayTask = null
    }

    /***
     * Method to start fast forward trick play with speed increment of [BASE_TRICK_PLAY_SPEED].
     */
    private fun fastForward() {
        when {
            // While fast forward runs, speed doubles 2, 4, 8, 16, 32, and the press after 32 wraps
            // back to 2. A negative speed from a running rewind falls to the else branch.
            isTrickPlayRunning() -> if (trickPlaySpeed in 1 until MAX_TRICK_PLAY_SPEED) {
                trickPlaySpeed *= BASE_TRICK_PLAY_SPEED
            } else if (trickPlaySpeed >= MAX_TRICK_PLAY_SPEED) {
                trickPlaySpeed = BASE_TRICK_PLAY_SPEED
            } else {
                // Stops the rewind without jumping, then restarts as a fresh fast forward at speed
                // 2. The recursion ends only if stop() leaves the task not running.
                cancelTrickPlay(false)
                fastForward()
            }
            else -> {
                // Must run before runTrickPlay so startTrickPlayPosition captures the current
                // content position.
                refreshTrickPlayProgress()
                trickPlaySpeed = BASE_TRICK_PLAY_SPEED
                runTrickPlay(TrickPlayTask.Mode.TRICK_PLAY)
            }
        }
    }

    /***
     * @return status of current trick play task i.e. scrubbing mode or not
     */
    private fun isTrickPlayInScrubbingMode(): Boolean {
        return trickPlayTask?.isScrubbingMode() ?: false
    }

    /***
     * Method to reset trick play progress to zero
     */
    private fun refreshTrickPlayProgress() {
        trickPlayProgress = 0
        finalTrickPlayProgress = 0
        startTrickPlayPosition = contentProgress
    }

    /***
     * Method to start rewind trick play with speed increment of [BASE_TRICK_PLAY_SPEED].
     */
    private fun rewind() {
        when {
            // Range is -31..-1, so speed goes -2, -4, -8, -16, -32, and the press after -32 resets
            // to -2. A positive speed cancels without jumping and restarts the rewind.
            isTrickPlayRunning() -> if (trickPlaySpeed in (-MAX_TRICK_PLAY_SPEED + 1) until 0) {
                trickPlaySpeed *= BASE_TRICK_PLAY_SPEED
            } else if (trickPlaySpeed <= -BASE_TRICK_PLAY_SPEED) {
                trickPlaySpeed = -BASE_TRICK_PLAY_SPEED
            } else {
                cancelTrickPlay(false)
                rewind()
            }
            else -> {
                refreshTrickPlayProgress()
                trickPlaySpeed = -BASE_TRICK_PLAY_SPEED
                runTrickPlay(TrickPlayTask.Mode.TRICK_PLAY)
            }
        }
    }

    /***
     * Method to set and run trick play task for provided mode.
     *
     * @param mode trick play mode i.e. scrubbing or trick play
     */
    private fun runTrickPlay(mode: TrickPlayTask.Mode) {
        trickPlayTask?.setTrickPlayMode(mode)
        trickPlayTask?.start()
        listener?.onTrickPlayStarted(currentTrickPlayType)
    }

    /***
     * Method to start scrubbing backward.
     */
    private fun scrubBackward() {
        when {
            // A scrub request during non-scrubbing trick play cancels it and jumps to the reached
            // position. A repeated scrub request while scrubbing does nothing.
            isTrickPlayRunning() -> if (!isTrickPlayInScrubbingMode()) cancelTrickPlay()
            else -> {
                refreshTrickPlayProgress()
                trickPlaySpeed = -SCRUBBING_SPEED
                runTrickPlay(TrickPlayTask.Mode.SCRUBBING)
            }
        }
    }

    /***
     * Method to start scrubbing forward.
     */
    private fun scrubForward() {
        when {
            isTrickPlayRunning() -> if (!isTrickPlayInScrubbingMode()) cancelTrickPlay()
            else -> {
                refreshTrickPlayProgress()
                trickPlaySpeed = SCRUBBING_SPEED
                runTrickPlay(TrickPlayTask.Mode.SCRUBBING)
            }
        }
    }

    /***
     *
     * Method to cancel current trick play.
     * @param shouldJumpToPosition should jump to new calculated time position
     */
    fun cancelTrickPlay(shouldJumpToPosition: Boolean = true) {
        // A paused task is stopped too. Without the jump, the listener gets no finish callback and
        // the position stays where playback was.
        if (isTrickPlayRunning() || isTrickPlayPaused()) {
            trickPlayTask?.stop()
            if (shouldJumpToPosition) {
                listener?.onTrickPlayFinished(finalTrickPlayProgress, currentTrickPlayType)
            }
        }
    }

    /***
     * @return status of current trick play task paused or not
     */
    fun isTrickPlayPaused(): Boolean {
        return trickPlayTask?.isPaused() ?: false
    }

    /***
     * @return status of current trick play task running or not
     */
    fun isTrickPlayRunning(): Boolean {
        return trickPlayTask?.isRunning() ?: false
    }

    /***
     * Method to pause current running trick play.
     */
    fun pauseTrickPlay() {
        trickPlayTask?.pause()
    }

    /***
     * Method to perform action if progress touch start or end of video.
     */
    fun performJump() {
        // Clamps to the video bounds. Example: start 10000, progress 3000, duration 12000,
        // positive speed gives 13000. Progress is cut to 2000, so 12000 is reported and trick play
        // ends there. Rewinding from 5000 with progress -6000 is clamped to 0 the same way.
        val progressToApply = startTrickPlayPosition + trickPlayProgress
        val shouldCancelTrickPlay = when {
            progressToApply >= videoDuration && trickPlaySpeed > 0 -> {
                trickPlayProgress = videoDuration - startTrickPlayPosition
                true
            }
            progressToApply <= 0 && trickPlaySpeed < 0 -> {
                trickPlayProgress = -startTrickPlayPosition
                true
            }
            else -> false
        }

        finalTrickPlayProgress = startTrickPlayPosition + trickPlayProgress
        // Keeps the content position in step, so a new trick play starts from the reached point.
        contentProgress = finalTrickPlayProgress
        listener?.onTrickPlayProgressUpdated(finalTrickPlayProgress)
        if (shouldCancelTrickPlay) {
            cancelTrickPlay()
        }
    }

    /***
     * Method to release trick play attached objects.
     */
    fun release() {
        clearTrickPlay()
    }

    /***
     * Method to resume trick play.
     */
    fun resumeTrickPlay() {
        trickPlayTask?.resume()
    }

    /***
     * Method to update content position during playable content's playback.
     */
    fun setCurrentContentPosition(contentProgress: Long) {
        this.contentProgress = contentProgress
    }

    /***
     * Method to set duration of playable content.
     */
    fun setVideoDuration(videoDuration: Long) {
        this.videoDuration = videoDuration
    }

    /***
     * Method to set up trick play controller.
     */
    fun setup(listener: TrickPlayActionsListener) {
        this.listener = listener
        // Until setup runs, the task is null, and start, pause, resume and stop calls do nothing.
        trickPlayTask = TrickPlayTask(this)
    }

    /**
     * Method to start trick play with provided type.
     *
     * @param type type of trick play i.e. forward/backward
     */
    fun startTrickPlay(type: TrickPlayType) {
        // Requests are ignored when the position is at or past the duration, including while the
        // duration is still 0.
        if (contentProgress < videoDuration) {
            currentTrickPlayType = type
            when (type) {
                TrickPlayType.SCRUB_FORWARD -> scrubForward()
                TrickPlayType.SCRUB_BACKWARD -> scrubBackward()
                TrickPlayType.FAST_FORWARD -> fastForward()
                TrickPlayType.REWIND -> rewind()
                else -> {}
            }
        }
    }

    /***
     * Interface for trick play actions results.
     */
    interface TrickPlayActionsListener {

        /**
         * Trick play progress
         * @param progress current progress
         */
        fun onTrickPlayProgressUpdated(progress: Long)

        /**
         * Trick play has started
         * @param type provides the current trick play type
         */
        fun onTrickPlayStarted(type: TrickPlayType)

        /**
         * Trick play has finished
         * @param progress final trick play position
         * @param type provides the current trick play type
         */
        fun onTrickPlayFinished(progress: Long, type: TrickPlayType)
    }

    companion object {

        /** Max trick play speed **/
        private const val MAX_TRICK_PLAY_SPEED = 32

        /** Scrubbing mode speed **/
        private const val SCRUBBING_SPEED = 4

        /** Base trick play speed **/
        private const val BASE_TRICK_PLAY_SPEED = 2
    }
}
