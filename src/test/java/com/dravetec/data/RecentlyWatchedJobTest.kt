/*
 * Checks two recently-watched paths over an in-memory Room database. The first test saves a
 * position through SaveRecentlyWatchedUseCase and confirms the stub server received it. It then
 * reads the position back both as the list and by id through the same repository. The second test
 * feeds a hand-built catalog response straight into CatalogRepositoryImpl and queries the stored
 * row. Each test gets its own database, which tearDown closes along with the server and the data
 * Koin.
 */
package com.dravetec.data

import androidx.room.Room
import com.dravetec.core.base_domain.model.config.EndpointsConfig
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.data.db.AppDatabase
import com.dravetec.data.db.recently_watched.RecentlyWatchedRepositoryImpl as RecentlyWatchedStore
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.BookmarkHeadersInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.model.catalog.CatalogResponse
import com.dravetec.data.remote.source.ContentCompilerDataSource
import com.dravetec.data.remote.source.ContinueWatchingDataSource
import com.dravetec.data.repository.CatalogRepositoryImpl
import com.dravetec.data.repository.RecentlyWatchedRepositoryImpl
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedItemUseCase
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedListUseCase
import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import com.dravetec.microapp.settings.MemoryCache
import com.dravetec.stubserver.StubData
import com.dravetec.stubserver.StubServer
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecentlyWatchedJobTest {
    private val server = StubServer.start()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Without allowMainThreadQueries, Room rejects the blocking DAO calls the tests make on the
     * test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        stopDataKoin()
        db.close()
        server.stop()
    }

    @Test
    fun savedPositionIsListedOnceAndFoundById() {
        val config = stubRemoteConfig(server, context)
        val token = stubUserToken(server)
        startDataKoin(module {
            single { testLocalConfig(server.configUrl()) }
            single { config }
            single<com.dravetec.core.m15.auth.M15Auth> { TestAuth(token) }
        })
        // One BookmarkHeadersInterceptor instance is handed to both the data source and the
        // repository, so both work on the same object.
        val bookmarks = BookmarkHeadersInterceptor()
        val repository = RecentlyWatchedRepositoryImpl(
            ContinueWatchingDataSource(config.endpoints.bookmarksUrl!!, bookmarks, HeadersInterceptor(), AccessTokenInterceptor(),
                TokenAuthenticator(), false),
            RecentlyWatchedStore(db.recentlyWatchedDao()),
            ContentCompilerDataSource(config.endpoints.compilerUrl!!, null),
            bookmarks,
        )
        // Taking the video id from StubData keeps the saved item in step with the stub's own data.
        val video = StubData.episodes.values.first().bcId
        // Saves 120000 watched of a 600000 duration, a fifth of the length, at timestamp 1000.
        SaveRecentlyWatchedUseCase(repository).execute(SaveRecentlyWatchedUseCase.SaveRecentlyWatchedParams(
            RecentlyWatchedItem(bcid = video, duration = 600_000, watched = 120_000, timestamp = 1_000))).blockingAwait()
        // The save is checked on the server side: the body read from the stub's debug path must
        // carry the watched value 120000.
        assertTrue(stubGet(server, "bookmarks/v1/debug", token).contains("\"watched\":120000"))

        val list = GetRecentlyWatchedListUseCase(repository).execute(
            GetRecentlyWatchedListUseCase.GetRecentlyWatchedListParams()).blockingGet()
        // Comparing whole lists checks that the saved item appears exactly once, with watched read
        // back as a Long.
        assertEquals(listOf(video to 120_000L), list.map { it.bcid to it.watched })
        val byId = GetRecentlyWatchedItemUseCase(repository).execute(
            GetRecentlyWatchedItemUseCase.GetRecentlyWatchedItemParams(video)).blockingGet()
        assertEquals(120_000L, byId.watched)
    }

    /** A catalog episode with no year and a release date shorter than a year ("202") is stored like the rest of the refresh. */
    @Test
    fun catalogItemWithAShortReleaseDateIsStored() {
        val feed = CatalogResponse("2024-05-01T10:00:00.000Z", listOf(CatalogResponse.Element(name = "Hidden Shores, episode 1",
            type = "TVEpisode", releasedEvent = CatalogResponse.ReleasedEvent("202"))))
        val config = RemoteAppConfig(endpoints = EndpointsConfig(catalogUrl = "catalog"))
        // The fetch is a lambda returning the prepared feed, so this refresh makes no network
        // call, and the config supplies "catalog" as the catalog URL.
        CatalogRepositoryImpl({ Single.just(feed) }, db.catalogDao(), config, MemoryCache()).refreshCatalog().blockingAwait()
        // use closes the cursor once the count is read. One row means the three-character release
        // date did not drop the episode.
        db.catalogDao().query("Hidden Shores").use { assertEquals(1, it.count) }
    }
}
