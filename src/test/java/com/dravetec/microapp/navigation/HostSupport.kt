/*
 * Host-side helpers for tests that open screens through a router. They provide a router that maps
 * screen names to fragments, a Koin module with the app services those screens look up, a way to
 * open a screen in a fresh activity, and helpers that wait on the main looper and collect visible
 * texts. A test starts Koin with hostModule included, calls openScreen, then idleUntil, because
 * pages arrive from the stub server off the main thread. The router given to hostModule is the
 * same one passed to openScreen, so the screens resolve the router that hosts them.
 */
package com.dravetec.microapp.navigation

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dravetec.casting.CastManager
import com.dravetec.ccpa.CcpaFragment
import com.dravetec.casting.CastingManager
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
import com.dravetec.data.testLocalConfig
import com.dravetec.microapp.settings.SettingsFragment
import com.dravetec.microapp.webview.BrowserFragment
import com.dravetec.stubserver.StubServer
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A router as the app's for the screens here ("navigation", "settings", "browser", "ccpa"); any other screen is a plain page. */
class TestRouter : Router() {
    /**
     * Browser screens need a non-null url, since it is forced with !!, and they get no navigation
     * arguments. Every other name gets a bundle holding a ScreenNavigation with the url under
     * "screen_navigation_key", which the tests later read back.
     */
    override fun createFragment(screenName: String, url: String?, action: String?, extras: Extras?,
                                isModal: Boolean?, title: String?, subtitle: String?): Fragment = when (screenName) {
        "browser" -> BrowserFragment.newInstance(url!!)
        else -> (when (screenName) {
            "ccpa" -> CcpaFragment()
            "navigation" -> NavigationFragment()
            "settings" -> SettingsFragment()
            else -> Fragment()
        }).apply { arguments = Bundle().apply { putSerializable("screen_navigation_key", ScreenNavigation(screenUrl = url)) } }
    }
}

/**
 * A proxy over interface T whose handler answers every call with null; java.lang.reflect.Proxy
 * accepts only interfaces, so T must be one.
 */
private inline fun <reified T> nothing(): T = java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader,
    arrayOf(T::class.java)) { _, _, _ -> null } as T

/** What the app's Koin holds for the screens: router, local config, casting, buses, network, tracker, styles. */
fun hostModule(server: StubServer, router: Router) = module {
    // Each binding is a Koin single, built on first lookup and then shared by every screen in the
    // test.
    single { router }
    single { testLocalConfig(server.configUrl()) }
    single<CastingManager> { CastManager() }
    single { RoutingManager() }
    single { RoutingCommandBus() }
    single { RoutingStateBus() }
    single { EventBus() }
    // androidContext() needs the Koin app to have been started with a context, as startScreenKoin
    // does.
    single<NetworkStatusProvider> { NetworkStatusProviderImpl(androidContext()) }
    // Tracker and styling are both null-answering proxies.
    single<AnalyticsTracker> { nothing() }
    single<StylingManager> { nothing() }
}

/** Opens [screen] at [url] in an activity's container through [router]; the activity. */
fun openScreen(router: Router, screen: String, url: String): AppCompatActivity {
    // setup() takes the activity through create, start and resume before the container is
    // attached.
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    // A generated id that cannot clash with ids from layout resources, so the router's container
    // is this frame.
    val containerId = View.generateViewId()
    activity.setContentView(FrameLayout(activity).apply { id = containerId })
    // The host is bound before navigate, which places the new fragment in that container.
    router.bindHost(activity, containerId)
    router.navigate(screen, url)
    return activity
}

/** Runs the main thread until [done] holds (pages come from the stub server on other threads). */
fun idleUntil(done: () -> Boolean) {
    // The same bound as awaitValue: up to 200 rounds with 25 ms sleeps, about 5 s in all.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    error("timed out")
}

/** The texts shown in [view]. */
fun shownTexts(view: View): List<TextView> = when {
    // A view that is not VISIBLE hides its whole subtree, so a GONE layout with a visible TextView
    // child yields nothing; children are visited depth first, in child order.
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view)
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}
