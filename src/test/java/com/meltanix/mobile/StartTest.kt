package com.meltanix.mobile

import android.app.job.JobScheduler
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkManager
import com.bbca.bbcafullepisodes.R
import com.dravetec.auth.AuthStart
import com.dravetec.casting.CastingManager
import com.dravetec.components.bottom_navigation.BottomNavigationBar
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.routing.Router
import com.dravetec.data.ServiceLocator
import com.dravetec.data.di.KoinHolder
import com.dravetec.data.local.catalog.LoadCatalogService
import com.dravetec.data.offMain
import com.dravetec.domain.repository.CacheRepository
import com.dravetec.domain.usecase.EnvironmentNameUseCase
import com.dravetec.microapp.env_switcher.lib.EnvSwitcherViewIds
import com.mparticle.MParticle
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// The core, auth and data graphs start once per process, so each path runs in its own sandbox
// (a distinct instrumentedPackages value gives a fresh one).

/** Splash first, then the config's entry point with the stub backend's content. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.meltanix.mobile.start"])
class StartTest : StartWithStub() {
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
        assertEquals(Color.WHITE, color("On now"))
        // The category screen's picker choices take the styles' colour too.
        GlobalContext.get().get<Router>().navigate("category", "categories")
        StartSupport.settle { StartSupport.visibleTexts(activity.window.decorView).contains("food") }
        assertEquals(Color.WHITE, color("food"))
    }
}

/** A deep link opens its page's screen once the entry point is up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.meltanix.mobile.deeplink"])
class StartDeepLinkTest : StartWithStub() {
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
class StartCollectionTest : StartWithStub() {
    @Test
    fun collectionShowsItsCards() {
        val activity = StartSupport.launch()
        GlobalContext.get().get<Router>().navigate("collection", "collection")
        val texts = { StartSupport.topScreen(activity)?.takeIf { it.tag == "collection" }?.view?.let(StartSupport::visibleTexts).orEmpty() }
        StartSupport.settle { texts().contains("Wild Kitchens") }
        assertTrue(texts().toString(), texts().containsAll(listOf("Hidden Shores", "Wild Kitchens")))
    }
}

/** Home's "Preferences" card opens the captions choice; a tap on "On" stores it and moves the toggle. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.meltanix.mobile.textaction"])
class StartTextActionTest : StartWithStub() {
    @Test
    fun captionsCardOpensTheChoiceAndOnIsStored() {
        val activity = StartSupport.launch()
        StartSupport.settle { StartSupport.visibleTexts(activity.window.decorView).contains("Closed captions") }
        AuthStart.tap(activity, "Closed captions")
        StartSupport.settle { StartSupport.visibleTexts(activity.window.decorView).contains("On") }
        assertTrue(StartSupport.shownScreens(activity).toString(), StartSupport.shownScreens(activity).contains("text-action"))
        val texts = StartSupport.visibleTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Captions", "Closed captions", "Subtitles", "Show captions under the video.", "On", "Off")))
        val on = AuthStart.clickable(activity, "On")
        assertFalse(on.isActivated)
        on.performClick()
        StartSupport.settle { on.isActivated }
        assertTrue(on.isActivated)
        assertTrue(runBlocking { GlobalContext.get().get<CacheRepository>().observe("closed_captions", false).first() })
    }
}

/** Signed in, an episode watched for 40 s fills Home's "Continue Watching"; the server's list fills "My List". */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.meltanix.mobile.homerows"])
class StartHomeRowsTest : StartWithStub() {
    @Test
    fun watchedEpisodeAndServerListFillHomesRows() {
        val activity = AuthStart.openAuthScreen()
        val page = AuthStart.pickProvider(activity, "Cable Co")
        AuthStart.finishPage(page, AuthStart.signIn(page))
        StartSupport.settle { StartSupport.topScreen(activity)?.tag == "navigation" }
        val texts = { StartSupport.visibleTexts(activity.window.decorView) }
        assertFalse(texts().contains("Continue Watching") || texts().contains("My List"))

        GlobalContext.get().get<Router>().navigate("video-player", "video-player/1002-e2")
        StartSupport.settle { StartSupport.shownScreens(activity).contains("video-player") }
        repeat(45) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(20) }
        // Another device of the user adds a show to the list on the server.
        val token = KoinHolder.app.koin.get<M15Auth>().getToken()
        (URL("${StartSupport.server!!.baseUrl}watchlist/v1/items").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true; setRequestProperty("Authorization", "Bearer $token")
            outputStream.use { it.write("{\"nid\":\"1001\"}".toByteArray()) }
            assertEquals(200, responseCode)
        }
        activity.onBackPressedDispatcher.onBackPressed()
        activity.findViewById<BottomNavigationBar>(R.id.bottomNavigation).let { it.selectedItemId = it.menu.getItem(0).itemId }
        StartSupport.settle { texts().contains("Wild Kitchens, episode 2") && texts().contains("My List") }
        assertTrue(texts().toString(), texts().containsAll(listOf("Continue Watching", "Wild Kitchens, episode 2", "My List")))
        assertEquals(2, texts().count { it == "Hidden Shores" })
    }
}

/** A guest adds a show to My List from its card's options on Home, sees it in Home's My List row, then removes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.meltanix.mobile.mylist"])
class StartMyListTest : StartWithStub() {
    @Test
    fun showAddedFromItsOptionsShowsInMyListUntilRemoved() {
        val activity = StartSupport.launch()
        val texts = { StartSupport.visibleTexts(activity.window.decorView) }
        StartSupport.settle { texts().contains("Hidden Shores") }
        assertFalse(texts().contains("My List"))
        // A long press on the show's card opens its options; the one picked is the show's watch-list state.
        fun pick(option: String) {
            AuthStart.clickable(activity, "Hidden Shores").performLongClick()
            StartSupport.settle { ShadowDialog.getLatestDialog()?.isShowing == true }
            val tray = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            StartSupport.settle { tray.childCount > 0 }
            assertEquals(listOf(option), StartSupport.visibleTexts(tray))
            tray.performItemClick(tray.getChildAt(0), 0, 0)
        }
        pick("Add to My List")
        StartSupport.settle { texts().contains("My List") }
        assertEquals(texts().toString(), listOf("My List", "Hidden Shores"), texts().subList(texts().indexOf("My List"), texts().indexOf("My List") + 2))
        pick("Remove from My List")
        StartSupport.settle { !texts().contains("My List") }
        assertEquals(1, texts().count { it == "Hidden Shores" })
    }
}

/** The router opens the environment switcher after the start: the stub's environments; QA picked, the boxes set and applied. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.meltanix.mobile.envswitcher"])
class StartEnvSwitcherTest : StartWithStub() {
    @Test
    fun pickedEnvironmentIsStoredForTheNextStart() {
        val activity = StartSupport.launch()
        GlobalContext.get().get<Router>().navigate("env_switcher", "env_switcher")
        val group = { activity.findViewById<RadioGroup>(EnvSwitcherViewIds.radioGroup) }
        StartSupport.settle { group()?.childCount == 2 }
        assertEquals(listOf("PROD", "QA", "Debug mode", "Environment switcher", "Apply and restart"), StartSupport.topScreen(activity)?.view?.let(StartSupport::visibleTexts))
        assertTrue((group().getChildAt(0) as RadioButton).isChecked)
        group().getChildAt(1).performClick()
        listOf(EnvSwitcherViewIds.firstCheckBox, EnvSwitcherViewIds.secondCheckBox).forEach { activity.findViewById<View>(it).performClick() }
        // The restart ends the process (Runtime.exit): refused here and recorded. After the sign-out the screen restarts too.
        val exits = java.util.concurrent.CopyOnWriteArrayList<Int>()
        val restarts = mutableListOf<String?>()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) { exits += status; throw SecurityException("exit $status") }
        })
        try {
            activity.findViewById<View>(EnvSwitcherViewIds.actionButton).performClick()
            StartSupport.settle {
                generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.mapTo(restarts) { it.component?.className }
                exits.isNotEmpty() && restarts.size == 2
            }
        } finally { System.setSecurityManager(null) }
        assertEquals(listOf(0), exits)
        assertEquals("qa", ServiceLocator.getProfileUseCase().execute(EnvironmentNameUseCase.EnvironmentNameParams()))
        assertEquals(true, ServiceLocator.getFavoritesRepository().isRememberMe())
        assertFalse(ServiceLocator.getContentUseCase().execute(Unit))
        assertEquals(List(2) { MainActivity::class.java.name }, restarts)
    }
}

/** The start enqueues the catalog load; once its job runs, the search provider answers with the stub's episodes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.meltanix.mobile.catalog"])
class StartCatalogTest : StartWithStub() {
    @Test
    fun searchProviderAnswersWithTheCatalogAfterTheStart() {
        val activity = StartSupport.launch()
        // Robolectric's JobScheduler only keeps the enqueued job: run its service's work as the framework would.
        assertTrue(activity.getSystemService(JobScheduler::class.java).allPendingJobs.any { it.service.className == LoadCatalogService::class.java.name })
        val service = Robolectric.buildService(LoadCatalogService::class.java).create().get()
        offMain { LoadCatalogService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(service, Intent()) }
        val search = Uri.parse("content://com.bbca.bbcafullepisodes.catalog/search")
        offMain { activity.contentResolver.query(search, null, null, arrayOf("Hidden Shores, episode 1"), null)!! }.use {
            assertTrue(it.moveToFirst())
            assertEquals("Hidden Shores, episode 1", it.getString(it.getColumnIndexOrThrow("suggest_text_1")))
            assertEquals("TVEpisode", it.getString(it.getColumnIndexOrThrow("suggest_content_type")))
        }
    }
}
