package com.dravetec.casting

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The load on a started session: CastingVideoDataLoaderTest (the player's video). */
@RunWith(RobolectricTestRunner::class)
class CastManagerTest {
    @Test
    fun withoutPlayServicesCastingStaysUnavailable() {
        val manager = CastManager()
        var failed = false
        manager.initialize(RuntimeEnvironment.getApplication(), object : CastInitCallback {
            override fun onInitialized() {}
            override fun onInitFailed() {
                failed = true
            }
        })

        assertTrue(failed)
        assertFalse(manager.isCastingAvailable())
        assertFalse(manager.isCastingEnabled())
    }

    /** A video paused on the cast device stays paused when the receiver reports its duration. */
    @Test
    fun pausedCastStaysPausedWhenTheReceiverSendsTheDuration() {
        val manager = CastManager()
        TestCast.startSession(manager)
        TestCast.paused = true

        TestCast.receive("""{"duration":90}""")

        assertTrue(TestCast.paused)
        assertEquals(0, TestCast.plays)
    }
}
