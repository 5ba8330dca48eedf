/*
 * Drives Router against a real FragmentActivity whose content is one FrameLayout container, bound
 * with bindHost. Each test navigates by screen name and url, then reads which fragment sits in the
 * container through the url stored in its arguments. shownUrl drains the main looper first, so any
 * posted fragment work has run before the lookup. The tests cover the back stack under Add and
 * Replace, listener registration for modal mode and events, and closing a screen after the
 * activity has stopped.
 */
package com.dravetec.core.routing

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dravetec.core.base_domain.model.Extras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    /** Stands in for the app's ScreenRouter: one fragment per screen name, the url in its arguments. */
    private class TestRouter : Router() {
        /**
         * Builds a new fragment on every call, whatever the screen name; the url in its arguments
         * is what the tests use to tell screens apart.
         */
        override fun createFragment(
            screenName: String, url: String?, action: String?, extras: Extras?,
            isModal: Boolean?, title: String?, subtitle: String?
        ): Fragment = Fragment().apply { arguments = android.os.Bundle().apply { putString("url", url) } }
    }

    private lateinit var controller: ActivityController<FragmentActivity>
    private lateinit var activity: FragmentActivity
    /**
     * The same generated id is given to the FrameLayout, to bindHost and to findFragmentById, so
     * all three refer to one container.
     */
    private val containerId = View.generateViewId()
    private val router = TestRouter()

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity = controller.get()
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        // Runs after setContentView, so the container exists before the first navigate adds a
        // fragment to it.
        router.bindHost(activity, containerId)
    }

    private fun shownUrl(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(containerId)?.arguments?.getString("url")
    }

    @Test
    fun screenGoesIntoTheHostContainerAndBackReturnsToTheFirst() {
        router.navigate("collection", "home-url")
        assertEquals("home-url", shownUrl())
        assertTrue(router.isInContainer())
        // With only the first screen in the container there is nothing to pop, so navigateBack
        // reports false.
        assertFalse(router.navigateBack())

        router.navigate("details", "details-url")
        assertEquals("details-url", shownUrl())
        assertTrue(router.canPopBack())

        assertTrue(router.navigateBack())
        assertEquals("home-url", shownUrl())
        assertTrue(router.isInContainer())
    }

    @Test
    fun replaceSwapsTheScreenWithoutABackStep() {
        router.navigate("collection", "home-url")
        // Replace swaps first-url for next-url without adding a back step, so one navigateBack
        // goes from next-url straight to home-url rather than to first-url.
        router.navigate("video-player", "first-url", RouteTarget.Add)
        router.navigate("video-player", "next-url", RouteTarget.Replace)
        assertEquals("next-url", shownUrl())
        assertTrue(router.navigateBack())
        assertEquals("home-url", shownUrl())
    }

    @Test
    fun modalModeAndEventsReachRegisteredListenersOnly() {
        val heard = mutableListOf<String>()
        val listener = object : Router.RouterListener {
            override fun onAction(actionName: String, value: String?, extras: Extras?): Boolean {
                heard += "$actionName:$value:${extras?.title}"
                return false
            }
        }
        // setModalMode reaches the listener as the action request_modal_screen_mode, with the
        // screen name as value and no extras. The event sent after unregister is not heard, which
        // the two-entry list confirms.
        router.register(listener)
        router.setModalMode("details", "request_modal_screen_mode")
        router.sendEvent(null, "change_screen_name", Extras(title = "Home"))
        router.unregister(listener)
        router.sendEvent(null, "change_screen_name", Extras(title = "Other"))
        assertEquals(listOf("request_modal_screen_mode:details:null", "change_screen_name:null:Home"), heard)
    }

    /** Closing a screen once the app has gone to the background leaves the screens as they were, without a crash. */
    @Test
    fun closingAScreenAfterTheAppWentToTheBackgroundDoesNotCrash() {
        router.navigate("collection", "home-url")
        router.navigate("details", "details-url")
        assertEquals("details-url", shownUrl())
        // Pause and stop put the activity in the background before closeScreen runs; the assertion
        // below shows the details screen stays in the container.
        controller.pause().stop()

        router.closeScreen(activity.supportFragmentManager, containerId)
        assertEquals("details-url", shownUrl())
    }
}
