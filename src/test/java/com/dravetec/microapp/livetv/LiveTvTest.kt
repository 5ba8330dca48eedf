package com.dravetec.microapp.livetv

import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.data.stopDataKoin
import com.dravetec.microapp.livetv.di.liveTvModule
import com.dravetec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveTvTest {
    private val server = StubServer.start()

    @After
    fun tearDown() {
        stopKoin()
        stopDataKoin()
        server.stop()
    }

    @Test
    fun liveListIsLoadedFromTheLivePage() {
        startScreenKoin(server, null, liveTvModule)
        val viewModel = LiveTvViewModel(ScreenNavigation(screenUrl = "live"))
        viewModel.isEmptyState.observeForever { }

        val list = awaitValue(viewModel.listModel)
        assertTrue(list.items.isNotEmpty())
        assertEquals("video-player", list.items.first().metaData?.navigationRoute?.route)
        assertEquals(false, viewModel.isEmptyState.value)
    }

    @Test
    fun pageWithAnEmptyListIsTheEmptyState() {
        startScreenKoin(server, null, liveTvModule)
        val viewModel = LiveTvViewModel(ScreenNavigation(screenUrl = "watchlist/none"))
        viewModel.isEmptyState.observeForever { }

        assertTrue(awaitValue(viewModel.listModel).items.isEmpty())
        assertEquals(true, viewModel.isEmptyState.value)
    }
}
