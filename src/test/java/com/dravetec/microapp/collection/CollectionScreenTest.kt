/*
 * Checks CollectionViewModel in two ways: once with a page built in memory and Rx forced onto the
 * calling thread, and once against the stub server with real schedulers. setUp swaps in trampoline
 * schedulers before every test, and tearDown stops Koin and resets both Rx plugin sets, so the
 * second test undoes the swap itself first. In the first test the page goes through pageUseCase
 * and the real mapping, and the cards' titles and click routes are read straight after
 * construction.
 */
package com.dravetec.microapp.collection

import com.dravetec.analytics.AnalyticsChainTracker
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.core.analytics.AnalyticsEvent
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.di.KoinAppHolder
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.data.remote.model.content_compiler.ContentCompilerNavigation
import com.dravetec.data.remote.model.content_compiler.ContentCompilerProperties
import com.dravetec.data.remote.model.content_compiler.ContentCompilerText
import com.dravetec.data.remote.model.content_compiler.ContentCompilerTextFields
import com.dravetec.microapp.collection.di.collectionModule
import com.dravetec.microapp.genre.pageUseCase
import com.dravetec.microapp.genre.trampolineRx
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import com.dravetec.data.stopDataKoin
import com.dravetec.microapp.livetv.awaitValue
import com.dravetec.microapp.livetv.startScreenKoin
import com.dravetec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CollectionScreenTest {
    /**
     * With trampoline schedulers the view model's load finishes inside its constructor call, so
     * list has a value as soon as the constructor returns.
     */
    @Before
    fun setUp() = trampolineRx()

    @After
    fun tearDown() {
        stopKoin()
        // Resetting gives the following tests their normal schedulers back.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** The page's first list becomes the screen's cards, each with the route its click opens. */
    @Test
    fun collectionPageGivesCardsWithTheirRoutes() {
        // Builds a card titled title whose click opens screen with url as its endpoint.
        fun card(title: String, screen: String, url: String) = ContentCompilerModule(type = "card", properties = ContentCompilerProperties(
            textFields = ContentCompilerTextFields(title = ContentCompilerText(title)),
            navigation = ContentCompilerNavigation(microAppType = screen,
                request = ContentCompilerNavigation.ContentCompilerNavigationRequest(endpoint = url)),
        ))
        val list = ContentCompilerModule(type = "list", children = listOf(card("Pilot", "details", "/details/1"), card("Finale", "details", "/details/2")))
        val page = ContentCompilerModule(type = "page", children = listOf(list))
        // The analytics tracker lives in a separate Koin application held by KoinAppHolder, not in
        // the global Koin started below.
        KoinAppHolder.registry.setApp(koinApplication { modules(module { single<AnalyticsTracker> { AnalyticsChainTracker(AnalyticsEvent()) } }) })
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            // collectionModule plus the in-memory page and a default RemoteAppConfig.
            modules(collectionModule, module { single { pageUseCase(page) }; single { RemoteAppConfig() } })
        }

        val viewModel = CollectionViewModel(ScreenNavigation(screenUrl = "collection"))

        val cards = viewModel.list.value!!.items.map { it as MobileCardModel }
        assertEquals(listOf("Pilot", "Finale"), cards.map { it.cardTitle1?.text })
        val route = cards[1].metaData?.navigationRoute
        assertEquals("details" to "/details/2", route?.route to route?.destination)
        // isEmpty is read only after an observer is attached. A LiveData derived with map or
        // MediatorLiveData holds no value while nothing observes it.
        viewModel.isEmpty.observeForever { }
        assertEquals(false, viewModel.isEmpty.value)
    }

    /** A collection page without cards is the empty state; a page that fails to load gives the error. */
    @Test
    fun emptyCollectionIsEmptyAndAFailedLoadGivesTheError() {
        val server = StubServer.start()
        // Pages come from the stub server on other threads, so the main thread is the real one here.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        // The finally block stops the data Koin and the server even when an assertion fails;
        // tearDown still stops the app Koin.
        try {
            startScreenKoin(server, null, collectionModule)
            val empty = CollectionViewModel(ScreenNavigation(screenUrl = "collection/none"))
            empty.isEmpty.observeForever { }
            assertEquals(true, awaitValue(empty.isEmpty))
            // A second view model on a page the server lacks; its error event must carry content.
            assertNotNull(awaitValue(CollectionViewModel(ScreenNavigation(screenUrl = "no-such-page")).dataError).content)
        } finally {
            stopDataKoin()
            server.stop()
        }
    }
}
