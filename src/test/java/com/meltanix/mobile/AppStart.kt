package com.meltanix.mobile

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bbca.bbcafullepisodes.R
import com.dravetec.core.routing.Router
import com.dravetec.stubserver.StubServer
import com.google.android.gms.cast.framework.CastContext
import java.io.File
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The start command: runs the app under Robolectric against the stub backend on localhost, then
 * prints the texts the screen shows and writes a PNG of it.
 *
 *   mvn -B -o test -Dtest=AppStart [-Dstart.route=<screen>[:<url>]] [-Dstart.deeplink=<uri>]
 *       [-Dstart.network=bbca|demo] [-Dstart.env=prod|qa] [-Dstart.png=target/start.png]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // The application reads the setting when Robolectric creates it, after this.
            StartSupport.startServer(System.getProperty("start.env") ?: "prod", System.getProperty("start.network") ?: "bbca")
        }
    }

    @Test
    fun start() {
        val deepLink = System.getProperty("start.deeplink")?.takeIf { it.isNotBlank() }
        val activity = StartSupport.launch(deepLink)
        // A deep link's screen opens once the entry point has loaded its page.
        deepLink?.let { StartSupport.settle { StartSupport.shownScreens(activity).size > 2 } }
        System.getProperty("start.route")?.takeIf { it.isNotBlank() }?.let { route ->
            val router = GlobalContext.get().get<Router>()
            router.navigate(route.substringBefore(':'), route.substringAfter(':', route.substringBefore(':')))
            StartSupport.settle { false }
        }
        println("---- screens: ${StartSupport.shownScreens(activity)}")
        StartSupport.visibleTexts(activity.window.decorView).forEach { println(it) }
        StartSupport.dialogTexts(activity).takeIf { it.isNotEmpty() }?.let { println("---- dialog: $it") }
        val png = File(System.getProperty("start.png") ?: "target/start.png")
        StartSupport.writePng(activity.window.decorView, png)
        println("---- png: ${png.absolutePath}")
        stopKoin()
        StartSupport.server?.stop()
    }
}

/** Robolectric has no Google Play services: the Cast context can't be had, as on a device without them. */
@Implements(CastContext::class)
class NoPlayServicesCastContext {
    companion object {
        @JvmStatic @Implementation
        fun getSharedInstance(context: Context): CastContext = throw IllegalStateException("Google Play services are missing")
    }
}

/** A start test class: the stub backend started once for the class, the app's Koin stopped after each test. */
abstract class StartWithStub {
    companion object {
        @JvmStatic @BeforeClass fun backend() { StartSupport.startServer() }
        @JvmStatic @AfterClass fun stopBackend() { StartSupport.server?.stop() }
    }

    @After fun tearDown() = stopKoin()
}

/** Shared by the start command and the start tests. */
object StartSupport {
    var server: StubServer? = null

    /** Starts the stub backend on localhost and points the app's config setting at it. */
    fun startServer(env: String = "prod", network: String = "bbca"): StubServer =
        StubServer.start().also {
            server = it
            System.setProperty("app.config.url", it.configUrl(env, network))
        }

    /** Launches the activity, with a deep link when given, and waits for the splash to hand over (or an error). */
    fun launch(deepLink: String? = null, waitForEntryPoint: Boolean = true): FragmentActivity {
        val intent = Intent(Intent.ACTION_MAIN).apply { deepLink?.let { action = Intent.ACTION_VIEW; data = Uri.parse(it) } }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        if (waitForEntryPoint) settle { topScreen(activity)?.tag != "splash" || dialogTexts(activity).isNotEmpty() }
        return activity
    }

    /** Runs the main looper while the background work of the start finishes, up to 15 s. */
    fun settle(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        } while (!done() && System.currentTimeMillis() < until)
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }

    fun topScreen(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.activityContainer)

    /** The tags of the screens shown, nested ones included. */
    fun shownScreens(activity: FragmentActivity): List<String> {
        fun tags(fm: FragmentManager): List<String> =
            fm.fragments.filter { it.isVisible }.flatMap { listOfNotNull(it.tag) + tags(it.childFragmentManager) }
        return tags(activity.supportFragmentManager)
    }

    /** The texts of the error or update dialogs that show. */
    fun dialogTexts(activity: FragmentActivity): List<String> =
        dialogs(activity.supportFragmentManager).flatMap { it.view?.let(::visibleTexts).orEmpty() }

    private fun dialogs(fm: FragmentManager): List<DialogFragment> =
        fm.fragments.filterIsInstance<DialogFragment>() + fm.fragments.flatMap { dialogs(it.childFragmentManager) }

    fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun writePng(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
