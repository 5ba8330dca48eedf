/*
 * Checks how ScreenRouter.createFragment turns a screen name, a url and an optional action into a
 * fragment, running under Robolectric so fragments and their arguments can be built. The single
 * test walks a table of names to expected fragment classes, then checks the null-url and auth
 * back-button cases, and last registers a listener that claims every action, after all the calls
 * that expect a fragment.
 */
package com.meltanix.mobile

import com.dravetec.ccpa.CcpaFragment
import com.dravetec.core.routing.Router
import com.dravetec.fragments.TextToastFragment
import com.dravetec.microapp.auth.mvpd_mobile.fragments.MvpdProviderFragment
import com.dravetec.microapp.category.CategoryFragment
import com.dravetec.microapp.collection.CollectionFragment
import com.dravetec.microapp.continuewatching.ContinueWatchingFragment
import com.dravetec.microapp.details.DetailsFragment
import com.dravetec.microapp.env_switcher.lib.EnvSwitcherFragment
import com.dravetec.microapp.genre.GenreFragment
import com.dravetec.microapp.livetv.LiveTvFragment
import com.dravetec.microapp.navigation.NavigationFragment
import com.dravetec.microapp.settings.SettingsFragment
import com.dravetec.microapp.splash.SplashFragment
import com.dravetec.microapp.table_list.TableListFragment
import com.dravetec.microapp.textaction.TextActionFragment
import com.dravetec.microapp.video_player.player.VideoPlayerComponent
import com.dravetec.microapp.webview.BrowserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenRouterTest {
    /**
     * JUnit builds a new test instance for each test method, so the listener registered below
     * stays with this router only.
     */
    private val router = ScreenRouter()

    /**
     * The url defaults to a non-null value because a null url yields the toast screen; the other
     * four arguments are always null here.
     */
    private fun create(screenName: String, url: String? = "page", action: String? = null) =
        router.createFragment(screenName, url, action, null, null, null, null)

    @Test
    fun eachScreenNameGivesItsFragment() {
        // Each entry is asserted with its name as the message, so a failure names the screen; an
        // unknown name such as "no-such-screen" gives TextToastFragment, and comparing javaClass
        // means a subclass would fail.
        mapOf(
            "navigation" to NavigationFragment::class, "splash" to SplashFragment::class,
            "settings" to SettingsFragment::class, "collection" to CollectionFragment::class,
            "genre" to GenreFragment::class, "category" to CategoryFragment::class, "details" to DetailsFragment::class,
            "browser" to BrowserFragment::class, "auth" to MvpdProviderFragment::class, "live_tv" to LiveTvFragment::class,
            "continue_watching" to ContinueWatchingFragment::class, "text-action" to TextActionFragment::class,
            "table-list" to TableListFragment::class, "ccpa" to CcpaFragment::class,
            "env_switcher" to EnvSwitcherFragment::class, "no-such-screen" to TextToastFragment::class,
            "video-player" to VideoPlayerComponent::class,
        ).forEach { (name, type) -> assertEquals(name, type.java, create(name)?.javaClass) }
        // Without a url every screen is the toast; the auth screen's action turns its back button on.
        assertEquals(TextToastFragment::class.java, create("details", url = null)?.javaClass)
        // The !! turns a null fragment into an exception here, and requireArguments throws if the
        // fragment has no arguments.
        assertTrue(create("auth", action = "show_back_button")!!.requireArguments().getBoolean("show_back_button"))
        // A listener that handles the action gets no fragment.
        router.register(object : Router.RouterListener {
            override fun onAction(actionName: String, value: String?, extras: com.dravetec.core.base_domain.model.Extras?) = true
        })
        // The listener returns true for every action, so even "details", which maps to
        // DetailsFragment above, now gives null.
        assertNull(create("details", action = "open"))
    }
}
