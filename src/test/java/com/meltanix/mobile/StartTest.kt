package com.meltanix.mobile

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.work.WorkManager
import com.bbca.bbcafullepisodes.R
import com.dravetec.casting.CastingManager
import com.dravetec.components.bottom_navigation.BottomNavigationBar
import com.dravetec.core.routing.Router
import com.mparticle.MParticle
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The core, auth and data graphs start once per process, so each path runs in its own sandbox
// (a distinct instrumentedPackages value gives a fresh one).

/** Splash first, then the config's entry point with the stub backend's content. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.meltanix.mobile.start"])
class StartTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { StartSupport.startServer() }
        @JvmStatic @AfterClass fun stopBackend() { StartSupport.server?.stop() }
    }

    @After fun tearDown() = stopKoin()

    @Test
    fun startsWithTheSplashThenTheEntryPointWithStubContent() {
        val activity = StartSupport.launch(waitForEntryPoint = false)
        assertEquals("splash", StartSupport.topScreen(activity)?.tag)
        StartSupport.settle { StartSupport.visibleTexts(activity.window.decorView).contains("Hidden Shores") }
        assertEquals("navigation", StartSupport.topScreen(activity)?.tag)
        val texts = StartSupport.visibleTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.contains("Hidden Shores"))
        // The list's title and a card's title take the bundled styles' font colour (white), not the theme's black.
        fun color(text: String) = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
            .filterIsInstance<TextView>().first { it.text.toString() == text }.currentTextColor
        assertEquals(listOf(Color.WHITE, Color.WHITE), listOf(color("Shows"), color("Hidden Shores")))
        // The start's other set-up calls: mParticle started, the EPG sync enqueued, casting unavailable.
        assertTrue(MParticle.getInstance() != null)
        assertEquals(1, WorkManager.getInstance(activity).getWorkInfosForUniqueWork("RequestEpgDataWork").get().size)
        assertFalse(GlobalContext.get().get<CastingManager>().isCastingAvailable())

        // The second tab shows the live page's list (a page without a header).
        activity.findViewById<BottomNavigationBar>(R.id.bottomNavigation).let { it.selectedItemId = it.menu.getItem(1).itemId }
        StartSupport.settle { StartSupport.visibleTexts(activity.window.decorView).contains("On now") }
        assertTrue(StartSupport.visibleTexts(activity.window.decorView).toString(), StartSupport.visibleTexts(activity.window.decorView).contains("On now"))
    }
}

/** A deep link opens its page's screen once the entry point is up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.meltanix.mobile.deeplink"])
class StartDeepLinkTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { StartSupport.startServer() }
        @JvmStatic @AfterClass fun stopBackend() { StartSupport.server?.stop() }
    }

    @After fun tearDown() = stopKoin()

    @Test
    fun deepLinkOpensItsScreen() {
        val activity = StartSupport.launch("bbca://app/show/1001")
        StartSupport.settle { StartSupport.visibleTexts(activity.window.decorView).contains("Hidden Shores") }
        assertTrue(StartSupport.shownScreens(activity).toString() + StartSupport.dialogTexts(activity), StartSupport.shownScreens(activity).contains("details"))
        // The details screen shows the show (its view model reads the watch history from the data layer).
        assertTrue(StartSupport.shownScreens(activity).toString() + StartSupport.visibleTexts(activity.window.decorView), StartSupport.visibleTexts(activity.window.decorView).contains("Hidden Shores"))
    }
}

/** With the backend stopped the config falls back to the bundled one; its entry point's page can't load: the error shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.meltanix.mobile.down"])
class StartBackendDownTest {
    companion object {
        @JvmStatic @BeforeClass fun deadBackend() { StartSupport.startServer().stop() }
    }

    @After fun tearDown() = stopKoin()

    @Test
    fun bundledConfigOpensItsEntryPointAndTheErrorShows() {
        val activity = StartSupport.launch()
        StartSupport.settle { StartSupport.dialogTexts(activity).isNotEmpty() }
        // The stub's config opens "navigation"; the bundled one opens the table list.
        assertEquals("table-list", StartSupport.topScreen(activity)?.tag)
        assertTrue(StartSupport.dialogTexts(activity).contains("Close"))
    }
}

/** A config that asks for a higher minimum version shows the update prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.meltanix.mobile.update"])
class StartUpdateRequiredTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { System.setProperty("stub.min.version", "999999999"); StartSupport.startServer() }
        @JvmStatic @AfterClass fun stopBackend() { System.clearProperty("stub.min.version"); StartSupport.server?.stop() }
    }

    @After fun tearDown() = stopKoin()

    @Test
    fun higherMinimumVersionShowsTheUpdatePrompt() {
        val activity = StartSupport.launch()
        val texts = StartSupport.dialogTexts(activity)
        assertTrue(texts.toString(), texts.contains(RuntimeEnvironment.getApplication().getString(R.string.update_required_title)))
    }
}

/** The router opens the collection screen after the start: the network's shows as cards. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.meltanix.mobile.collection"])
class StartCollectionTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { StartSupport.startServer() }
        @JvmStatic @AfterClass fun stopBackend() { StartSupport.server?.stop() }
    }

    @After fun tearDown() = stopKoin()

    @Test
    fun collectionShowsItsCards() {
        val activity = StartSupport.launch()
        GlobalContext.get().get<Router>().navigate("collection", "collection")
        val texts = { StartSupport.topScreen(activity)?.takeIf { it.tag == "collection" }?.view?.let(StartSupport::visibleTexts).orEmpty() }
        StartSupport.settle { texts().contains("Wild Kitchens") }
        assertTrue(texts().toString(), texts().containsAll(listOf("Hidden Shores", "Wild Kitchens")))
    }
}
