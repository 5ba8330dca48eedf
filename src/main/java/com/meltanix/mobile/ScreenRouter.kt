/*
 * Maps a routed screen name to the fragment that shows it, acting as the app's Router.
 * createFragment first offers any action to the registered action listeners, and any one of them
 * can consume it and stop navigation. It then requires a non-empty url, packs the title, url,
 * subtitle and modal flag into a ScreenNavigation, and picks a fragment by comparing the screen
 * name against the ScreenType keys. Most screens go through newScreenFragment, which fills a fixed
 * argument bundle. Splash, video player, browser and env switcher are built through their own
 * factories or constructors. Unknown names produce a toast fragment with an error message rather
 * than null.
 */
package com.meltanix.mobile

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.routing.Router
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.fragments.TextToastFragment
import com.dravetec.fragments.base.BaseScreenFragment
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
import com.dravetec.ccpa.CcpaFragment
import com.bbca.bbcafullepisodes.R

class ScreenRouter : Router() {

    /**
     * String keys that incoming screen names are compared against. A name must match a key
     * exactly, including case and the mix of hyphens and underscores. For example, the player key
     * is "video-player" but the live TV key is "live_tv".
     */
    internal sealed class ScreenType(val value: String) {
        object NavigationScreenType : ScreenType("navigation")
        object SplashScreenType : ScreenType("splash")
        object SettingsScreenType : ScreenType("settings")
        object VideoPlayerScreenType : ScreenType("video-player")
        object CollectionScreenType : ScreenType("collection")
        object GenreScreenType : ScreenType("genre")
        object CategoryScreenType : ScreenType("category")
        object DetailsScreenType : ScreenType("details")
        object BrowserScreenType : ScreenType("browser")
        object AuthScreenType : ScreenType("auth")
        object LiveTvScreenType : ScreenType("live_tv")
        object ContinueWatchingScreenType : ScreenType("continue_watching")
        object TextActionScreenType : ScreenType("text-action")
        object TableListScreenType : ScreenType("table-list")
        object CcpaScreenType : ScreenType("ccpa")
        object EnvSwitcherScreenType : ScreenType("env_switcher")
    }

    // Instantiates the screen fragment and passes the navigation data without extras, never modal
    private inline fun <reified T : BaseScreenFragment> newScreenFragment(screenNavigation: ScreenNavigation): T {
        // T needs a public no-argument constructor, because Class.newInstance throws if the
        // constructor is missing or inaccessible.
        val fragment = T::class.java.newInstance()
        fragment.arguments = Bundle().apply {
            // putSerializable only compiles because ScreenNavigation implements Serializable.
            putSerializable("screen_navigation_key", screenNavigation)
            putParcelable("content_extras", null)
            putBoolean("is_modal", false)
        }
        return fragment
    }

    /**
     * The lambda parameter named action shadows the method parameter of the same name. It holds
     * the same value, already known to be non-null.
     */
    @Suppress("NAME_SHADOWING")
    override fun createFragment(
        screenName: String,
        url: String?,
        action: String?,
        extras: Extras?,
        isModal: Boolean?,
        title: String?,
        subtitle: String?
    ): Fragment? {
        // The first listener whose onAction returns true ends the call with null. Later listeners
        // are not asked and no fragment is created. When the action is null, this step is skipped
        // entirely.
        action?.let { action ->
            for (i in getActionListeners()) {
                if (i.onAction(action, url)) {
                    return null
                }
            }
        }
        // This check runs after the listeners, so an action can be consumed even when there is no
        // url. Otherwise a null or empty url turns every screen name into an error toast,
        // including splash and env_switcher, whose branches never read the url.
        if (url.isNullOrEmpty()) {
            return TextToastFragment.newInstance("Error content url null")
        }
        val screenNavigation = ScreenNavigation(
            title = title,
            screenUrl = url,
            subtitle = subtitle,
            isModal = isModal)
        // Branches are tested top to bottom by exact string equality. For example, "details" fails
        // the first seven comparisons and builds a DetailsFragment carrying the navigation data.
        val fragment: Fragment =
            if (screenName == ScreenType.NavigationScreenType.value) {
                newScreenFragment<NavigationFragment>(screenNavigation)
            } else if (screenName == ScreenType.SplashScreenType.value) {
                // Splash ignores the navigation data. It is built only from app drawable resources
                // and a third Params value of 2, passed by position.
                SplashFragment.newInstance(
                    SplashFragment.Params(
                        logoRes = com.bbca.bbcafullepisodes.R.drawable.channel_logo,
                        bgColorRes = com.bbca.bbcafullepisodes.R.drawable.splash_screen_background,
                        2
                    )
                )
            } else if (screenName == ScreenType.CollectionScreenType.value) {
                newScreenFragment<CollectionFragment>(screenNavigation)
            } else if (screenName == ScreenType.VideoPlayerScreenType.value) {
                // The player receives an empty title id along with the navigation data.
                VideoPlayerComponent.newInstance(
                    titleId = "",
                    screenNavigation = screenNavigation)
                    .apply {
                        // Only the exact action "disable_resume_restart" sets this flag. It is
                        // added to the arguments created by newInstance, and the null-checked call
                        // skips it if there are none.
                        if (action == "disable_resume_restart") {
                            arguments?.putBoolean("disable_resume_restart_arg", true)
                        }
                    }
            } else if (screenName == ScreenType.SettingsScreenType.value) {
                newScreenFragment<SettingsFragment>(screenNavigation)
            } else if (screenName == ScreenType.GenreScreenType.value) {
                newScreenFragment<GenreFragment>(screenNavigation)
            } else if (screenName == ScreenType.CategoryScreenType.value) {
                newScreenFragment<CategoryFragment>(screenNavigation)
            } else if (screenName == ScreenType.DetailsScreenType.value) {
                newScreenFragment<DetailsFragment>(screenNavigation)
            } else if (screenName == ScreenType.BrowserScreenType.value) {
                // Only the url string is passed, so the title, subtitle and modal flag do not
                // reach the browser.
                BrowserFragment.newInstance(url)
            } else if (screenName == ScreenType.AuthScreenType.value) {
                newScreenFragment<MvpdProviderFragment>(screenNavigation)
                    .apply {
                        // This follows the same pattern as the player. The exact action
                        // "show_back_button" adds a boolean to the bundle that newScreenFragment
                        // already built, provided no listener consumed that action earlier.
                        if (action == "show_back_button") {
                            arguments?.putBoolean("show_back_button", true)
                        }
                    }
            } else if (screenName == ScreenType.LiveTvScreenType.value) {
                newScreenFragment<LiveTvFragment>(screenNavigation)
            } else if (screenName == ScreenType.ContinueWatchingScreenType.value ) {
                newScreenFragment<ContinueWatchingFragment>(screenNavigation)
            } else if (screenName == ScreenType.TextActionScreenType.value ) {
                newScreenFragment<TextActionFragment>(screenNavigation)
            } else if (screenName == ScreenType.TableListScreenType.value ) {
                newScreenFragment<TableListFragment>(screenNavigation)
            } else if (screenName == ScreenType.CcpaScreenType.value ) {
                newScreenFragment<CcpaFragment>(screenNavigation)
            } else if (screenName == ScreenType.EnvSwitcherScreenType.value ) {
                    // Built with its plain constructor, so it gets no arguments bundle and none of
                    // the navigation data.
                    EnvSwitcherFragment()
            } else {
                // Unrecognised names still return a non-null fragment that names the screen. For
                // example, "search" gives "Screen search is not implemented yet".
                TextToastFragment.newInstance("Screen $screenName is not implemented yet")
            }
        // null is returned only from the listener loop above. Every path that gets past the url
        // check returns a fragment.
        return fragment
    }
}
