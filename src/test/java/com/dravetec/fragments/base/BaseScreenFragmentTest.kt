/*
 * Tests which text the error dialog shows when a screen's data load fails for lack of a
 * connection. A minimal Screen fragment is opened through the Screens router in a bare
 * FragmentActivity, and its view model gets an UnknownHostException. The dialog's title then comes
 * from the shared AmcnResourcesImpl. The second test replaces that object's messages provider
 * before the screen is built.
 */
package com.dravetec.fragments.base

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bbca.bbcafullepisodes.R
import com.dravetec.components.LayoutIds
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.base_domain.styling.StylingProvider
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.message.Messages
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.routing.Router
import com.dravetec.core.vm.BaseViewModel
import io.reactivex.rxjava3.core.Completable
import java.net.UnknownHostException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseScreenFragmentTest {
    class ScreenViewModel : BaseViewModel()

    class Screen : BaseScreenFragment(LayoutIds.text_fragment) {
        override val viewModel = ScreenViewModel()
        override val screenStyle = object : StylingProvider {
            override val screenBackgroundColor = 0
        }
        override val router: Router get() = Screens
    }

    /**
     * Makes a Screen for every route, whatever name, url or flags are passed.
     */
    object Screens : Router() {
        override fun createFragment(
            screenName: String, url: String?, action: String?, extras: Extras?,
            isModal: Boolean?, title: String?, subtitle: String?
        ): Fragment = Screen()
    }

    /**
     * There is one AmcnResourcesImpl per test instance, bound in Koin as AmcnResources. A provider
     * set on it before errorModalTitle is therefore what the dialog reads.
     */
    private val resources = AmcnResourcesImpl()

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Opens a screen through the router and lets its data load fail for want of a connection. */
    private fun errorModalTitle(): CharSequence? {
        startKoin {
            modules(module {
                single { RemoteAppConfig() }
                single<AmcnResources> { resources }
            })
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val containerId = View.generateViewId()
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        // Binds the router to this activity and its container, which navigate then uses to place
        // the fragment.
        Screens.bindHost(activity, containerId)
        Screens.navigate("collection", "home-url")
        // Running the main looper lets the fragment transaction commit, so findFragmentById finds
        // the screen.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.supportFragmentManager.findFragmentById(containerId) as Screen

        screen.viewModel.onDataNotAvailable(UnknownHostException())
        // Idles again so the dialog shown for the error is added before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.findFragmentByTag("AMCN_ERROR_DIALOG_TAG") as DialogFragment
        return dialog.requireView().findViewById<TextView>(R.id.error_title).text
    }

    @Test
    fun connectionErrorShowsTheAppsOwnTextWhenTheMessagesLackIt() {
        // With no messages provider set, the title is the app's own fallback text.
        assertEquals("Connection error", errorModalTitle())
    }

    @Test
    fun connectionErrorShowsTheServerTextOnceLoaded() {
        resources.messagesProvider = object : MessagesProvider {
            override val languageMessages = Messages(primary = mapOf("connection_error" to "You are offline"))
            // Loading completes at once; only the primary map's connection_error key matters to
            // this test.
            override fun loadMessages(primarySource: String, secondarySource: String) = Completable.complete()
        }
        assertEquals("You are offline", errorModalTitle())
    }
}
