package com.dravetec.microapp.navigation

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dravetec.casting.CastManager
import com.dravetec.casting.CastingManager
import com.dravetec.components.bottom_navigation.BottomNavigationBar
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.eventbus.EventBus
import com.dravetec.core.networking.NetworkStatusProvider
import com.dravetec.core.networking.NetworkStatusProviderImpl
import com.dravetec.core.routing.Router
import com.dravetec.core.routing.RoutingManager
import com.dravetec.core.routing.event_bus.RoutingCommandBus
import com.dravetec.core.routing.event_bus.RoutingStateBus
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.styling.StylingManager
import com.dravetec.data.TestAuth
import com.dravetec.data.stopDataKoin
import com.dravetec.data.testLocalConfig
import com.dravetec.domain.usecase.auth.ObserveAuthenticationUseCase
import com.dravetec.microapp.R
import com.dravetec.microapp.livetv.startScreenKoin
import com.dravetec.microapp.navigation.di.navigationModule
import com.dravetec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A router as the app's: "navigation" is the navigation screen, any other screen a plain page named by its url. */
class TestRouter : Router() {
    override fun createFragment(screenName: String, url: String?, action: String?, extras: Extras?,
                                isModal: Boolean?, title: String?, subtitle: String?): Fragment =
        (if (screenName == "navigation") NavigationFragment() else Fragment()).apply {
            arguments = Bundle().apply { putSerializable("screen_navigation_key", ScreenNavigation(screenUrl = url)) }
        }
}

/** The services the app's Koin holds for the navigation screen: router, casting, buses, network, auth, styles. */
fun hostModule(server: StubServer, router: Router) = module {
    includes(navigationModule)
    single { router }
    single { testLocalConfig(server.configUrl()) }
    single<CastingManager> { CastManager() }
    single { RoutingManager() }
    single { RoutingCommandBus() }
    single { RoutingStateBus() }
    single { EventBus() }
    single<NetworkStatusProvider> { NetworkStatusProviderImpl(androidContext()) }
    single { ObserveAuthenticationUseCase(TestAuth(null)) }
    single<AnalyticsTracker> { java.lang.reflect.Proxy.newProxyInstance(AnalyticsTracker::class.java.classLoader,
        arrayOf(AnalyticsTracker::class.java)) { _, _, _ -> null } as AnalyticsTracker }
    single<StylingManager> { java.lang.reflect.Proxy.newProxyInstance(StylingManager::class.java.classLoader,
        arrayOf(StylingManager::class.java)) { _, _, _ -> null } as StylingManager }
}

/** Opens [screen] at [url] in an activity's container through [router]; the activity. */
fun openScreen(router: Router, screen: String, url: String): AppCompatActivity {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val containerId = View.generateViewId()
    activity.setContentView(FrameLayout(activity).apply { id = containerId })
    router.bindHost(activity, containerId)
    router.navigate(screen, url)
    return activity
}

/** Runs the main thread until [done] holds (the page comes from the stub server on another thread). */
fun idleUntil(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    error("timed out")
}

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    private val server = StubServer.start()

    @After
    fun tearDown() {
        stopKoin()
        stopDataKoin()
        server.stop()
    }

    @Test
    fun tabsComeFromTheNavigationPageAndOpenTheirScreens() {
        val router = TestRouter()
        startScreenKoin(server, null, hostModule(server, router))
        val activity = openScreen(router, "navigation", "navigation")
        idleUntil { activity.supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments?.isNotEmpty() == true }
        val navigation = activity.supportFragmentManager.fragments.single() as NavigationFragment
        val tabs = navigation.requireView().findViewById<BottomNavigationBar>(R.id.bottomNavigation)
        fun shown() = navigation.childFragmentManager.findFragmentById(R.id.fragmentContainer)
            ?.let { it.tag to (it.arguments?.getSerializable("screen_navigation_key") as ScreenNavigation).screenUrl }

        assertEquals(listOf("Home", "Live", "Settings"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })
        assertEquals("table-list" to "home", shown())

        tabs.selectedItemId = tabs.menu.getItem(1).itemId
        idleUntil { shown()?.first == "live_tv" }
        assertEquals("live_tv" to "live", shown())
        assertEquals(tabs.menu.getItem(1).itemId, tabs.selectedItemId)
        // A tab replaces the shown tab: no back stack, the tabs stay.
        assertEquals(0, navigation.childFragmentManager.backStackEntryCount)
        assertEquals(View.VISIBLE, tabs.visibility)
    }
}
