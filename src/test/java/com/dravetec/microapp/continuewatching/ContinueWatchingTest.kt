/*
 * Stores a bookmark on the stub server over plain HTTP, then checks that the continue-watching
 * view model lists that episode with a route into the video player. The bookmark is posted before
 * Koin starts and before the view model loads.
 */
package com.dravetec.microapp.continuewatching

import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.data.stopDataKoin
import com.dravetec.data.stubUserToken
import com.dravetec.microapp.continuewatching.di.continueWatchingModule
import com.dravetec.microapp.livetv.awaitValue
import com.dravetec.microapp.livetv.startScreenKoin
import com.dravetec.stubserver.StubData
import com.dravetec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContinueWatchingTest {
    private val server = StubServer.start()

    @After
    fun tearDown() {
        stopKoin()
        stopDataKoin()
        server.stop()
    }

    @Test
    fun watchedEpisodeIsListedWithTheRouteThatOpensIt() {
        val token = stubUserToken(server)
        val episode = StubData.episodes.values.first()
        (java.net.URL(server.baseUrl + "bookmarks/v1/device-1/bbca").openConnection() as java.net.HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Authorization", "Bearer $token")
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"bcid":"${episode.bcId}","duration":600000,"watched":120000,"timestamp":1000}""".toByteArray()) }
            // Reading responseCode sends the request and waits for the reply; the value itself is
            // not used.
            responseCode
        }
        startScreenKoin(server, token, continueWatchingModule)

        val page = awaitValue(ContinueWatchingViewModel(ScreenNavigation(screenUrl = "continue-watching")).continueWatching)
        // single fails unless the list holds exactly one item, the bookmarked episode.
        val route = page.list!!.items.single().metaData?.navigationRoute
        assertEquals("video-player", route?.route)
        assertEquals("video-player/${episode.nid}", route?.destination)
    }
}
