/*
 * Runs the show details screen and DetailsViewModel against the stub server, with watch history
 * and styling replaced by proxies. The Screens router builds the details fragment itself and only
 * records any other screen it is asked for, so a click's destination can be checked without
 * opening it. One test hosts the fragment in an activity, waits for the list, reads the visible
 * texts and clicks the watch button. The other builds the view model for a show the server lacks.
 */
package com.dravetec.microapp.details

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dravetec.components.button.Button
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.routing.Router
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.styling.StylingManager
import com.dravetec.data.stopDataKoin
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.domain.repository.ContentLibraryRepository
import com.dravetec.microapp.details.di.detailsModule
import com.dravetec.microapp.livetv.awaitValue
import com.dravetec.microapp.livetv.startScreenKoin
import com.dravetec.stubserver.StubServer
import io.reactivex.rxjava3.core.Single
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailsScreenTest {
    private val server = StubServer.start()

    /** Opens "details" as the app's router does; records the other screens it is asked for. */
    private object Screens : Router() {
        // Screens requested other than details, as screen name and url pairs.
        val opened = mutableListOf<Pair<String, String?>>()

        override fun createFragment(screenName: String, url: String?, action: String?, extras: Extras?,
                                    isModal: Boolean?, title: String?, subtitle: String?): Fragment =
            if (screenName == "details") {
                // The fragment reads its ScreenNavigation from this argument key.
                DetailsFragment().apply { arguments = bundleOf("screen_navigation_key" to ScreenNavigation(screenUrl = url)) }
            } else {
                Fragment().also { opened += screenName to url }
            }
    }

    @After
    fun tearDown() {
        stopKoin()
        stopDataKoin()
        server.stop()
    }

    /** The first episode was watched for a quarter of its length. */
    private fun start() {
        // Every method of this repository proxy returns the same one-item history, whatever it is
        // called with.
        val history = Proxy.newProxyInstance(ContentLibraryRepository::class.java.classLoader, arrayOf(ContentLibraryRepository::class.java)) { _, _, _ ->
            Single.just(listOf(RecentlyWatchedItem("v2-1001-e1", duration = 2_400_000, watched = 600_000, timestamp = 1)))
        } as ContentLibraryRepository
        // Every StylingManager method returns null.
        val noStyles = Proxy.newProxyInstance(StylingManager::class.java.classLoader, arrayOf(StylingManager::class.java)) { _, _, _ -> null } as StylingManager
        startScreenKoin(server, null, module {
            includes(detailsModule)
            // Screens, the styling proxy and the history take the place of the screen's router,
            // styles and watch history.
            single<Router> { Screens }
            single { noStyles }
            single { history }
        })
    }

    /** The show page: title, the watch button that plays the first episode, the episodes with the watched one's progress. */
    @Test
    fun detailsShowsThePageAndItsButtonPlaysTheFirstEpisode() {
        start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val containerId = View.generateViewId()
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        // The router is bound to this activity and container before navigate; the details fragment
        // is then looked up in that container below.
        Screens.bindHost(activity, containerId)

        Screens.navigate("details", "show/1001")
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.supportFragmentManager.findFragmentById(containerId) as DetailsFragment
        val cards = awaitValue(screen.viewModel.listData)!!.items.map { it as MobileCardModel }
        // A second idle lets the list's values reach the views before their texts are read.
        shadowOf(Looper.getMainLooper()).idle()

        val texts = shownTexts(screen.requireView())
        // The missing text is passed as the assertion message, so a failure names it.
        listOf("Hidden Shores", "Watch", "Season 1", "Hidden Shores, episode 1").forEach { assertTrue(it, texts.any { t -> t.text.toString() == it }) }
        // Progress is a percentage: 600 000 of 2 400 000 ms gives 25.0. The other two episodes
        // have no history and so no progress bar.
        assertEquals(listOf(25.0, null, null), cards.map { it.progressBarModel?.progress })
        assertEquals(false, screen.viewModel.isDataEmpty.value)
        // Without a season and episode number the header's subtitle is the genre.
        assertEquals("drama", screen.viewModel.ctaData.value?.details?.subtitle?.text)

        // The "Watch" text sits inside the Button component, so the loop climbs the parents until
        // it reaches the button, and the button is what gets clicked.
        var button: View = texts.first { it.text.toString() == "Watch" }
        while (button !is Button) button = button.parent as View
        button.performClick()
        // The click asks the router for the player with the first episode's id, which Screens
        // records instead of opening.
        assertEquals(listOf("video-player" to "video-player/1001-e1"), Screens.opened)
    }

    /** A page the server doesn't have is an error for the screen to show. */
    @Test
    fun missingPageIsAnError() {
        start()
        val viewModel = DetailsViewModel(ScreenNavigation(screenUrl = "show/9999"))

        assertNotNull(awaitValue(viewModel.dataError).content.throwable)
        assertNull(viewModel.listData.value)
    }

    /**
     * Collects TextViews depth first, skipping any view that is not VISIBLE together with all of
     * its children.
     */
    private fun shownTexts(view: View): List<TextView> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
