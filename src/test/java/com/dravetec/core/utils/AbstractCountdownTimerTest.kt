/*
 * Checks that AbstractCountdownTimer, driven by the paused main looper, runs its full total again
 * after a reset.
 */
package com.dravetec.core.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AbstractCountdownTimerTest {
    /** A countdown reset while it runs and started again counts down its whole total once more. */
    @Test
    fun resetAndStartCountsDownTheWholeTotalAgain() {
        var finished = false
        val timer = object : AbstractCountdownTimer(1_000, 100) {
            override fun onTick2(remainingMillis: Long) {}
            override fun onFinished() { finished = true }
        }
        timer.start()
        // After 400 ms of a 1,000 ms countdown the timer is reset and restarted. Had the remaining
        // 600 ms been kept it would finish by 900 ms, so finished must stay false at 900 ms and
        // turn true only by 1,100 ms.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        timer.reset()
        timer.start()

        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS)
        assertFalse(finished)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertTrue(finished)
    }
}
