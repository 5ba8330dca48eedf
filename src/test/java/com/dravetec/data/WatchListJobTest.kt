/*
 * Tests the watch-list repository against the StubServer and one in-memory Room table. An item is
 * put on the server with a raw POST and read back through GetWatchListUseCase. Then one item is
 * added and the server item removed. A second repository built with a null token must then answer
 * with the local copy alone. Both repositories share the test's database, which is what carries
 * the local copy across.
 */
package com.dravetec.data

import androidx.room.Room
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.data.db.AppDatabase
import com.dravetec.data.db.watchlist.WatchListRepositoryImpl as WatchListStore
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.source.WatchListSource
import com.dravetec.data.repository.WatchListRepositoryImpl
import com.dravetec.domain.model.content_compiler.WatchList
import com.dravetec.domain.usecase.watchlist.AddToWatchListUseCase
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import com.dravetec.domain.usecase.watchlist.RemoveFromWatchListUseCase
import com.dravetec.stubserver.StubData
import com.dravetec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WatchListJobTest {
    private val server = StubServer.start()
    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * The token is made once per test instance and used both for the raw POST and for the
     * signed-in TestAuth.
     */
    private val token = stubUserToken(server)

    @After
    fun tearDown() {
        stopDataKoin()
        db.close()
        server.stop()
    }

    /**
     * Starts a data Koin holding the given auth, so each further call needs a stopDataKoin before
     * it.
     */
    private fun repository(auth: M15Auth): WatchListRepositoryImpl {
        val config = stubRemoteConfig(server, context)
        startDataKoin(module {
            single { testLocalConfig(server.configUrl()) }
            single { config }
            single { auth }
        })
        val source = WatchListSource(server.baseUrl, HeadersInterceptor(), AccessTokenInterceptor(), LocalMockInterceptor(),
            TokenAuthenticator(), false)
        return WatchListRepositoryImpl(source, WatchListStore(db.watchListDao()))
    }

    @Test
    fun listComesFromServerAndAddRemoveKeepTheLocalCopyThatAServerErrorFallsBackTo() {
        val onServer = StubData.shows.first().nid
        (URL("${server.baseUrl}watchlist/v1/items").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            setRequestProperty("Authorization", "Bearer $token")
            outputStream.use { it.write("{\"nid\":\"$onServer\"}".toByteArray()) }
            assertEquals(200, responseCode)
        }
        val repository = repository(TestAuth(token))
        val list = GetWatchListUseCase(repository).execute(GetWatchListUseCase.GetWatchListParams()).blockingGet()
        assertEquals(listOf(onServer), list.map { it.nid })

        AddToWatchListUseCase(repository).execute(AddToWatchListUseCase.AddToWatchListParams(
            WatchList.WatchListItem("added", "show", 1L, null))).blockingAwait()
        // Removes the item that came from the server, which leaves only "added" in the expected
        // local copy.
        RemoveFromWatchListUseCase(repository).execute(RemoveFromWatchListUseCase.RemoveFromWatchListParams(list.first()))
            .blockingAwait()

        stopDataKoin()
        // With a null token the test expects the repository to answer from the Room copy: the
        // seeded item is gone and the added one stays.
        val signedOut = repository(TestAuth(null))
        val fallback = signedOut.getWatchlist().blockingGet()
        assertEquals(listOf("added"), fallback.map { it.nid })
    }
}
