/*
 * Robolectric tests of the table list screen against the stub server. startKoin binds the screen's
 * module to a watch list backed by the stub server and an in-memory database, a recently watched
 * source that returns one fixed result, a router that builds only TableListFragment, and a styling
 * proxy. The tests either open the screen through that router or build TableListViewModel
 * directly. They wait for listOfLists with awaitValue, then check list titles, item counts, routes
 * and the watch-list state of option cards.
 */
package com.dravetec.microapp.table_list

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.room.Room
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.routing.Router
import com.dravetec.core.styling.StylingManager
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.watchlist.WatchlistManager
import com.dravetec.data.db.AppDatabase
import com.dravetec.data.db.watchlist.WatchListRepositoryImpl as WatchListStore
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.source.WatchListSource
import com.dravetec.data.repository.WatchListRepositoryImpl
import com.dravetec.data.stopDataKoin
import com.dravetec.data.testLocalConfig
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.WatchList
import com.dravetec.domain.repository.ContentLibraryRepository
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedByUrlUseCase
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import com.dravetec.microapp.livetv.awaitValue
import com.dravetec.microapp.livetv.startScreenKoin
import com.dravetec.microapp.table_list.di.tableListModule
import com.dravetec.stubserver.StubServer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class TableListTest {
    private val server = StubServer.start()

    /** The app's router as it opens the table list: the screen's url in its arguments. */
    private object Screens : Router() {
        override fun createFragment(
            screenName: String, url: String?, action: String?, extras: Extras?,
            isModal: Boolean?, title: String?, subtitle: String?
        ): Fragment = TableListFragment().apply {
            arguments = Bundle().apply { putSerializable("screen_navigation_key", ScreenNavigation(screenUrl = url)) }
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        stopDataKoin()
        server.stop()
    }

    /** The app's watch list: read from the stub server, falling back to the local copy that add and remove write. */
    private val watchList by lazy {
        // The lazy is per test instance, so each test gets its own database; main-thread queries
        // are allowed because the tests block on writes.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).allowMainThreadQueries().build()
        WatchListRepositoryImpl(WatchListSource(server.baseUrl, HeadersInterceptor(), AccessTokenInterceptor(), LocalMockInterceptor(),
            TokenAuthenticator(), false), WatchListStore(db.watchListDao()))
    }

    /** The recently watched list the continue-watching callback loads: [playable], or a failure when null. */
    private fun startKoin(playable: ContentCompilerItem?) {
        // The handler ignores which method is called and returns the same Single for each: the
        // item, or an error when playable is null.
        val recentlyWatched = Proxy.newProxyInstance(ContentLibraryRepository::class.java.classLoader,
            arrayOf(ContentLibraryRepository::class.java)) { _, _, _ ->
            playable?.let { Single.just(it) } ?: Single.error<ContentCompilerItem>(IllegalStateException("no bookmarks"))
        } as ContentLibraryRepository
        startScreenKoin(server, null, module {
            includes(tableListModule)
            single { GetWatchListUseCase(watchList) }
            single { testLocalConfig(server.configUrl()) }
            single { WatchlistManager() }
            single { GetRecentlyWatchedByUrlUseCase(recentlyWatched) }
            single<Router> { Screens }
            // No styles: the views fall back to their defaults.
            single<StylingManager> {
                Proxy.newProxyInstance(StylingManager::class.java.classLoader, arrayOf(StylingManager::class.java)) { _, _, _ -> null }
                    as StylingManager
            }
        })
    }

    /**
     * Returns strings, unlike the TextView list in the navigation helpers; a hidden parent hides
     * all of its children.
     */
    private fun shownTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun homePageOpensThroughTheRouterAndShowsItsLists() {
        startKoin(playable = null)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val containerId = View.generateViewId()
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        // The host is bound before navigate, so the fragment lands in this container.
        Screens.bindHost(activity, containerId)
        Screens.navigate("table-list", "home")
        // Runs the posted fragment transaction so that findFragmentById finds the screen.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.supportFragmentManager.findFragmentById(containerId) as TableListFragment

        val lists = awaitValue(screen.viewModel.listOfLists).lists
        // A second idle so the views reflect the lists that were just posted.
        shadowOf(Looper.getMainLooper()).idle()
        val texts = shownTexts(screen.requireView())
        listOf("Shows", "Hidden Shores", "Wild Kitchens", "Preferences").forEach { assertTrue(it, it in texts) }
        // The continue-watching list failed to load, so it is left out; the empty watch list's is not shown.
        assertEquals(listOf("My List", "Shows", "Preferences"), lists.map { it.title?.text })
        assertFalse("My List" in texts)
        // lists[1] is "Shows", and its first card is expected to route to that show's details.
        val route = lists[1].items.first().metaData?.navigationRoute
        assertEquals("details" to "show/1001", route?.route to route?.destination)
    }

    @Test
    fun continueWatchingListIsReplacedByTheRecentlyWatchedList() {
        // A list holding one card, returned by every call to the recently watched source.
        val watched = ContentCompilerItem("list", null, listOf(ContentCompilerItem("card", null, null)))
        startKoin(playable = watched)
        // The view model is built here without a fragment or an activity.
        val viewModel = TableListViewModel(ScreenNavigation(screenUrl = "home"), false)

        val lists = awaitValue(viewModel.listOfLists).lists
        // Four lists where the failing case had three, because the recently watched list now loads
        // and contributes its one card.
        assertEquals(listOf(0, 2, 1, 1), lists.map { it.items.size })
    }

    /** A card's two watch-list options both turn to "remove" when both titles are on the watch list, in one update of the card. */
    @Test
    fun everyWatchListOptionOfACardShowsItsWatchListState() {
        startKoin(playable = null)
        // Both titles go on the watch list before the view model reads it; blockingAwait waits for
        // each write.
        listOf("1001", "1002").forEach { watchList.addToWatchlist(WatchList.WatchListItem(it, "show", 1, null)).blockingAwait() }
        val viewModel = TableListViewModel(ScreenNavigation(screenUrl = "home"), false)
        val option = { nId: String ->
            OptionCardModel(TextModel("Add to My List"), analytics = AnalyticsMetadataModel(nId = nId), button = ButtonModel(
                defaultState = ButtonModel("Add to My List", analyticsMetadata = AnalyticsMetadataModel(isWatchlistButton = true)),
                activeState = ButtonModel("Remove from My List")))
        }
        val card = OptionCardModel().apply { options = ListModel(listOf(option("1001"), option("1002"))) }
        var updates = 0
        // observeForever needs no lifecycle owner and counts every emission.
        viewModel.cardUpdate.observeForever { updates++ }

        // The watch list answers only once both options have asked for it.
        val io = TestScheduler()
        // Only Schedulers.io() calls made while the handler is set get the test scheduler, so that
        // work queues without running.
        RxJavaPlugins.setIoSchedulerHandler { io }
        viewModel.loadWatchListStatus(card)
        // Reset before triggering, so io calls made later use the real scheduler.
        RxJavaPlugins.reset()
        // Runs all queued work at once, after both options have subscribed.
        io.triggerActions()
        awaitValue(viewModel.cardUpdate)

        assertEquals(listOf("Remove from My List", "Remove from My List"), card.options!!.items.map { (it as OptionCardModel).title?.text })
        // One update for both options, not one per option.
        assertEquals(1, updates)
    }
}
