/*
 * Holds the genre screen tests and helpers that other screen tests import. The helpers are a use
 * case that serves one in-memory page, a switch of Rx onto the calling thread, a router for the
 * genre and category screens, and a Koin setup for them. The first test opens the genre screen
 * through that router on the stub server and waits for the first tab's list to be drawn. It then
 * picks the second tab and waits for that tab's list. The second test builds the tab list view
 * model for a page the server lacks.
 */
package com.dravetec.microapp.genre

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dravetec.components.tabBar.TabBar
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.routing.Router
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.data.remote.mapping.content_compiler.ContentCompilerModuleMapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.data.remote.source.PreferencesStore
import com.dravetec.data.repository.PreferencesRepository
import com.dravetec.data.stopDataKoin
import com.dravetec.domain.model.content_compiler.CallbackDto
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.repository.ContentCompilerRepository
import com.dravetec.domain.repository.UrlResolver
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.EndpointPathUseCase
import com.dravetec.domain.usecase.EnvironmentNameUseCase
import com.dravetec.microapp.ViewIds
import com.dravetec.microapp.category.CategoryFragment
import com.dravetec.microapp.category.di.categoryModule
import com.dravetec.microapp.genre.di.genreModule
import com.dravetec.microapp.genre.list.GenreListViewModel
import com.dravetec.microapp.livetv.startScreenKoin
import com.dravetec.microapp.navigation.hostModule
import com.dravetec.microapp.navigation.idleUntil
import com.dravetec.microapp.navigation.openScreen
import com.dravetec.microapp.navigation.shownTexts
import com.dravetec.microapp.table_list.di.tableListModule
import com.dravetec.stubserver.StubServer
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Loads a screen's page through the real use case from a repository that serves [page]. */
fun pageUseCase(page: ContentCompilerModule): ContentCompilerUseCase2 {
    // Both load calls ignore what they are asked for and return the same page, mapped afresh on
    // each call.
    val repository = object : ContentCompilerRepository {
        override fun loadContent(content: CallbackDto): Single<ContentCompilerItem> = loadContentById("")
        override fun loadContentById(contentId: String): Single<ContentCompilerItem> =
            Single.just(ContentCompilerModuleMapper(false).convert(page))
    }
    val urls = object : UrlResolver {
        // Each endpoint key is used as the URL just as it stands.
        override fun resolveUrl(env: String?, endpointKey: String?, callback: Boolean?, params: Pair<String, String?>) = endpointKey
    }
    // The environment name comes from a preferences store on the test application.
    val store = PreferencesRepository(PreferencesStore(RuntimeEnvironment.getApplication()))
    return ContentCompilerUseCase2(repository, EndpointPathUseCase(urls, EnvironmentNameUseCase(store)))
}

/**
 * Makes io, computation and main-thread Rx work run at once on the subscribing thread, so a load
 * started in a constructor has set its values by the time the constructor returns. The handlers
 * stay in place until RxJavaPlugins and RxAndroidPlugins are reset, as CollectionScreenTest's
 * tearDown does.
 */
fun trampolineRx() {
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
    RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
}

/** The app's router for the genre and category screens; any other screen is a plain page. */
class GenreRouter : Router() {
    /**
     * Every fragment, the plain one included, gets the url wrapped in a ScreenNavigation under the
     * key the screens read.
     */
    override fun createFragment(screenName: String, url: String?, action: String?, extras: Extras?,
                                isModal: Boolean?, title: String?, subtitle: String?): Fragment = when (screenName) {
        "genre" -> GenreFragment()
        "category" -> CategoryFragment()
        else -> Fragment()
    }.apply { arguments = Bundle().apply { putSerializable("screen_navigation_key", ScreenNavigation(screenUrl = url)) } }
}

/** The app's Koin on the stub server with the genre and category screens and the list mapper of the table list. */
fun startGenreKoin(server: StubServer, router: Router) = startScreenKoin(server, null, module {
    // hostModule gets the server and the same router that the test opens screens with.
    includes(genreModule, categoryModule, tableListModule, hostModule(server, router))
})

@RunWith(RobolectricTestRunner::class)
class GenreScreenTest {
    private val server = StubServer.start()

    @After
    fun tearDown() {
        stopKoin()
        stopDataKoin()
        server.stop()
    }

    /** The genre page's title and tabs; each tab's page shows its genre's list, and a tab tap switches to it. */
    @Test
    fun genreTabsShowTheirListsAndATapSwitchesTab() {
        val router = GenreRouter()
        startGenreKoin(server, router)
        val activity = openScreen(router, "genre", "genres")
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.supportFragmentManager.fragments.single() as GenreFragment
        // Rereads the visible texts on each call, so each wait sees newly drawn views.
        val texts = { shownTexts(screen.requireView()).map { it.text.toString() } }
        idleUntil { "Hidden Shores" in texts() }
        assertEquals(listOf("Drama", "Food"), screen.viewModel.tabBar.value?.tabs?.map { it.text })
        assertTrue("Genres" in texts())

        // Selecting the second tab must move the pager to index 1 and show that genre's list.
        screen.requireView().findViewById<TabBar>(ViewIds.tabBar).getTabAt(1)!!.select()
        idleUntil { "Wild Kitchens" in texts() }
        assertEquals(1, screen.requireView().findViewById<ViewPager2>(ViewIds.pager).currentItem)
    }

    /** A tab whose page fails to load shows the error with its message. */
    @Test
    fun tabPageThatFailsToLoadGivesTheError() {
        startGenreKoin(server, GenreRouter())
        val viewModel = GenreListViewModel(ScreenNavigation(screenUrl = "no-such-genre-page"))
        // Waits for isLoading to turn true, then expects the failed response's 404 status to
        // appear in errorMessage.
        idleUntil { viewModel.isLoading.value == true }
        assertTrue(viewModel.errorMessage.contains("404"))
    }
}
