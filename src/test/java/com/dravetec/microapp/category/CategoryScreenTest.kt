/*
 * Drives the category screen and CategoryViewModel against the stub server, with Koin set up by
 * startGenreKoin from the genre tests. Each test starts its own Koin; tearDown stops both Koin
 * contexts and then the server. One test opens the screen through the router and works the picker.
 * The others build the view model directly for a page without shows and for a page that fails.
 */
package com.dravetec.microapp.category

import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.data.stopDataKoin
import com.dravetec.microapp.genre.GenreRouter
import com.dravetec.microapp.genre.startGenreKoin
import com.dravetec.microapp.livetv.awaitValue
import com.dravetec.microapp.navigation.idleUntil
import com.dravetec.microapp.navigation.openScreen
import com.dravetec.microapp.navigation.shownTexts
import com.dravetec.stubserver.StubServer
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryScreenTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own stub server.
     */
    private val server = StubServer.start()

    @After
    fun tearDown() {
        stopKoin()
        stopDataKoin()
        server.stop()
    }

    /** The CTA, the picker and the first category's list from the page; a card leads to its show; picking another category loads its list. */
    @Test
    fun categoryPageShowsCtaPickerAndListAndPickingLoadsAnother() {
        val router = GenreRouter()
        startGenreKoin(server, router)
        // Opens "category" on the "categories" page; the activity's single fragment is then that
        // screen.
        val activity = openScreen(router, "category", "categories")
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.supportFragmentManager.fragments.single() as CategoryFragment
        // The first category's show title being drawn means the page and its first list have
        // loaded.
        idleUntil { shownTexts(screen.requireView()).any { it.text == "Hidden Shores" } }
        val viewModel = screen.viewModel
        assertEquals("Browse by genre", viewModel.ctaModel.value?.title?.text)
        assertEquals(listOf("drama", "food"), viewModel.categoryPickerModel.value?.items?.map { it.title })
        val route = (viewModel.listModel.value!!.items.single() as MobileCardModel).metaData?.navigationRoute
        assertEquals("details" to "show/1001", route?.route to route?.destination)

        // Choosing the picker index and loading the list are separate calls, and the test makes
        // both for the second category.
        viewModel.updateSelectedCategory(1)
        viewModel.loadCategory("categories/food", ScreenNavigation(screenUrl = "categories"))
        idleUntil { shownTexts(screen.requireView()).any { it.text == "Wild Kitchens" } }
        assertEquals(false, viewModel.isContentEmpty.value)
    }

    /** A category without shows is the empty state. */
    @Test
    fun categoryWithoutShowsIsEmpty() {
        startGenreKoin(server, GenreRouter())
        val viewModel = CategoryViewModel()
        // categories/none is expected to come back with no shows.
        viewModel.loadContent(ScreenNavigation(screenUrl = "categories/none"))
        assertTrue(awaitValue(viewModel.isContentEmpty))
    }

    /** A page that fails to load ends the loading and gives the error. */
    @Test
    fun categoryPageThatFailsToLoadGivesTheError() {
        startGenreKoin(server, GenreRouter())
        val viewModel = CategoryViewModel()
        viewModel.loadContent(ScreenNavigation(screenUrl = "no-such-page"))
        assertNotNull(awaitValue(viewModel.dataError).content)
        // After the failure, showLoading must be false, not left true or unset.
        assertEquals(false, viewModel.showLoading.value)
    }
}
