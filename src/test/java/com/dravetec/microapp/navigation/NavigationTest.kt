/*
 * Robolectric tests of the navigation screen and its bottom tabs, opened signed out against the
 * stub server through TestRouter. Each test starts Koin with the navigation module and the host
 * module, opens "navigation" in a fresh activity and waits until the inner container shows a
 * screen. The assertions read the tab menu, the child fragment's tag and stored screen url, the
 * tab bar's visibility and what back does.
 */
package com.dravetec.microapp.navigation

import android.view.View
import com.dravetec.components.bottom_navigation.BottomNavigationBar
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.data.TestAuth
import com.dravetec.data.stopDataKoin
import com.dravetec.domain.usecase.auth.ObserveAuthenticationUseCase
import com.dravetec.microapp.R
import com.dravetec.microapp.livetv.startScreenKoin
import com.dravetec.microapp.navigation.di.navigationModule
import com.dravetec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own stub server, which
     * tearDown stops.
     */
    private val server = StubServer.start()

    @After
    fun tearDown() {
        // Both Koin apps are stopped so the next test can start them again.
        stopKoin()
        stopDataKoin()
        server.stop()
    }

    private lateinit var activity: androidx.appcompat.app.AppCompatActivity
    /**
     * single() fails unless the activity holds exactly one fragment.
     */
    private val navigation get() = activity.supportFragmentManager.fragments.single() as NavigationFragment
    private val tabs get() = navigation.requireView().findViewById<BottomNavigationBar>(R.id.bottomNavigation)

    /** The screen shown in the navigation's container: its name and url. */
    private fun shown() = navigation.childFragmentManager.findFragmentById(R.id.fragmentContainer)
        ?.let { it.tag to (it.arguments?.getSerializable("screen_navigation_key") as ScreenNavigation).screenUrl }

    /**
     * The viewer is signed out (null token and TestAuth(null)); the function returns once the
     * first tab's screen sits in the container.
     */
    private fun openNavigation() {
        val router = TestRouter()
        startScreenKoin(server, null, module {
            includes(navigationModule, hostModule(server, router))
            single { ObserveAuthenticationUseCase(TestAuth(null)) }
        })
        activity = openScreen(router, "navigation", "navigation")
        idleUntil { shown() != null }
    }

    @Test
    fun tabsComeFromTheNavigationPageAndOpenTheirScreens() {
        openNavigation()

        // Tab titles, in order, from the navigation page that the stub server returns.
        assertEquals(listOf("Home", "Live", "Settings"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })
        assertEquals("table-list" to "home", shown())

        // Setting the selected id acts like a tap on the second tab.
        tabs.selectedItemId = tabs.menu.getItem(1).itemId
        idleUntil { shown()?.first == "live_tv" }
        assertEquals("live_tv" to "live", shown())
        assertEquals(tabs.menu.getItem(1).itemId, tabs.selectedItemId)
        // A tab replaces the shown tab: no back stack, the tabs stay.
        assertEquals(0, navigation.childFragmentManager.backStackEntryCount)
        assertEquals(View.VISIBLE, tabs.visibility)
    }

    /** Sign-in opens over the tabs and back closes it; back on another tab goes to the first; back there closes the app. */
    @Test
    fun signInOpensOverTheTabsAndBackLeadsToTheFirstTabThenOut() {
        openNavigation()
        tabs.selectedItemId = tabs.menu.getItem(1).itemId
        idleUntil { shown()?.first == "live_tv" }

        idleUntil { shownTexts(navigation.requireView()).any { it.text.toString() == "Sign in" } }
        (shownTexts(navigation.requireView()).first { it.text.toString() == "Sign in" }.parent as View).performClick()
        idleUntil { shown()?.first == "auth" }
        assertEquals("auth" to "type/mvpd", shown())
        assertEquals(View.GONE, tabs.visibility)

        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { shown()?.first == "live_tv" }
        assertEquals(View.VISIBLE, tabs.visibility)

        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { shown()?.first == "table-list" }
        assertEquals(tabs.menu.getItem(0).itemId, tabs.selectedItemId)

        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(true, activity.isFinishing)
    }
}
