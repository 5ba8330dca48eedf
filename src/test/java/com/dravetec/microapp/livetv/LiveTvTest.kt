/*
 * Tests the live TV view model and fragment against the stub server. Two tests build the view
 * model directly. They check that the live page gives cards routed to the video player and that a
 * page with an empty list sets the empty state. The third test swaps in a page mapper so that only
 * the first load has a header. It then hosts the fragment, reloads, and expects the header view to
 * be hidden once cta turns null.
 */
package com.dravetec.microapp.livetv

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.Router
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.styling.StylingManager
import com.dravetec.data.stopDataKoin
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.R
import com.dravetec.microapp.details.DetailsStyleProvider
import com.dravetec.microapp.di.imageWidth
import com.dravetec.microapp.di.placeholders
import com.dravetec.microapp.livetv.di.liveTvModule
import com.dravetec.microapp.livetv.mapping.PageMapper
import com.dravetec.microapp.livetv.model.PageModel
import com.dravetec.stubserver.StubServer
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
        // The observer is attached before the list arrives, so isEmptyState is being observed when
        // the load completes.
        viewModel.isEmptyState.observeForever { }

        val list = awaitValue(viewModel.listModel)
        assertTrue(list.items.isNotEmpty())
        assertEquals("video-player", list.items.first().metaData?.navigationRoute?.route)
        assertEquals(false, viewModel.isEmptyState.value)
    }

    @Test
    fun pageWithAnEmptyListIsTheEmptyState() {
        startScreenKoin(server, null, liveTvModule)
        // watchlist/none is expected to be a page whose list is empty.
        val viewModel = LiveTvViewModel(ScreenNavigation(screenUrl = "watchlist/none"))
        viewModel.isEmptyState.observeForever { }

        assertTrue(awaitValue(viewModel.listModel).items.isEmpty())
        assertEquals(true, viewModel.isEmptyState.value)
    }

    /** When the live page reloads without a header, the header shown before is hidden. */
    @Test
    fun headerOfTheLastLoadIsHiddenWhenTheReloadedPageHasNone() {
        // Counts mapper calls across every mapper the factory builds, since the counter lives in
        // the test, not in a mapper.
        var loads = 0
        startScreenKoin(server, null, module {
            // The view model receives its ScreenNavigation as a Koin parameter.
            viewModel { p -> LiveTvViewModel(p.get()) }
            // The program on air heads the page on its first load only.
            factory<Mapper<ContentCompilerItem, PageModel>>(named<PageModel>()) {
                val pages = PageMapper(placeholders(), imageWidth())
                object : Mapper<ContentCompilerItem, PageModel>() {
                    override fun fromDto(dto: ContentCompilerItem) =
                        pages.convert(dto).let { if (loads++ == 0) it.copy(cta = CtaModel(title = TextModel("News at six"))) else it }
                }
            }
            single { DetailsStyleProvider(null) }
            // Styling calls all return null, and the router below gives a plain Fragment for any
            // screen, so the live fragment can be hosted here.
            single<StylingManager> { Proxy.newProxyInstance(StylingManager::class.java.classLoader, arrayOf(StylingManager::class.java)) { _, _, _ -> null } as StylingManager }
            single<Router> { object : Router() {
                override fun createFragment(screenName: String, url: String?, action: String?, extras: Extras?,
                                            isModal: Boolean?, title: String?, subtitle: String?) = Fragment()
            } }
        })
        val screen = LiveTvFragment().apply { arguments = bundleOf("screen_navigation_key" to ScreenNavigation(screenUrl = "live")) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment and creates its view before the next line runs.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // Waits until the first load's header has reached cta.
        awaitValue(screen.viewModel.cta)
        val header = screen.requireView().findViewById<View>(R.id.titleDetailsCta)
        assertEquals(View.VISIBLE, header.visibility)

        screen.viewModel.reload()
        // Polls for up to 200 rounds of an idle plus a 25 ms sleep, about five seconds, and stops
        // once cta is null. The header check runs either way.
        for (i in 0 until 200) {
            if (screen.viewModel.cta.value == null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        assertEquals(View.GONE, header.visibility)
    }
}
