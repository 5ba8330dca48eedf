package com.dravetec.microapp.table_list

import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.watchlist.WatchlistManager
import com.dravetec.data.stopDataKoin
import com.dravetec.data.testLocalConfig
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.repository.ContentLibraryRepository
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedByUrlUseCase
import com.dravetec.microapp.livetv.awaitValue
import com.dravetec.microapp.livetv.startScreenKoin
import com.dravetec.microapp.table_list.di.tableListModule
import com.dravetec.stubserver.StubServer
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class TableListTest {
    private val server = StubServer.start()

    @After
    fun tearDown() {
        stopKoin()
        stopDataKoin()
        server.stop()
    }

    /** The recently watched list the continue-watching callback loads: [playable], or a failure when null. */
    private fun startKoin(playable: ContentCompilerItem?) {
        val recentlyWatched = Proxy.newProxyInstance(ContentLibraryRepository::class.java.classLoader,
            arrayOf(ContentLibraryRepository::class.java)) { _, _, _ ->
            playable?.let { Single.just(it) } ?: Single.error<ContentCompilerItem>(IllegalStateException("no bookmarks"))
        } as ContentLibraryRepository
        startScreenKoin(server, null, module {
            includes(tableListModule)
            single { testLocalConfig(server.configUrl()) }
            single { WatchlistManager() }
            single { GetRecentlyWatchedByUrlUseCase(recentlyWatched) }
        })
    }

    @Test
    fun homePageShowsItsListsAndACardOpensItsScreen() {
        startKoin(playable = null)
        val viewModel = TableListViewModel(ScreenNavigation(screenUrl = "home"), false)

        val lists = awaitValue(viewModel.listOfLists).lists
        // The continue-watching list failed to load, so it is left out.
        assertEquals(listOf("Shows", "My List"), lists.map { it.title?.text })
        val shows = lists.first().items.map { it as MobileCardModel }
        assertEquals(listOf("Hidden Shores", "Wild Kitchens"), shows.map { it.cardTitle1?.text })
        val route = shows.first().metaData?.navigationRoute
        assertEquals("details" to "show/1001", route?.route to route?.destination)
    }

    @Test
    fun continueWatchingListIsReplacedByTheRecentlyWatchedList() {
        val watched = ContentCompilerItem("list", null, listOf(ContentCompilerItem("card", null, null)))
        startKoin(playable = watched)
        val viewModel = TableListViewModel(ScreenNavigation(screenUrl = "home"), false)

        val lists = awaitValue(viewModel.listOfLists).lists
        assertEquals(listOf(2, 1, 0), lists.map { it.items.size })
    }
}
