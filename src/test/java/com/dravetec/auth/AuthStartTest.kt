package com.dravetec.auth

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bbca.bbcafullepisodes.R
import com.dravetec.auth.mvpd.sdk.presenter.MvpdWebSignInActivity
import com.dravetec.components.bottom_navigation.BottomNavigationBar
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.provider.auth.model.TveMvpdUser
import com.dravetec.core.routing.Router
import com.dravetec.data.di.KoinHolder
import com.dravetec.data.remote.SubscriptionService
import com.dravetec.data.remote.model.subscription.SubscriptionInfoResponse
import com.meltanix.mobile.MobileAppClass
import com.meltanix.mobile.NoPlayServicesCastContext
import com.meltanix.mobile.StartSupport
import com.meltanix.mobile.StartWithStub
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import retrofit2.Response

// The app's graphs start once per process, so each flow runs in its own sandbox (distinct instrumentedPackages).

/** From the app's start: the "auth" screen, a provider's page signs in, the next API call carries the identity's token. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.dravetec.auth.start"])
class AuthStartTest {
    companion object {
        // Access tokens live 15 s here, so the signed-in one expires within the test.
        @JvmStatic @BeforeClass fun backend() {
            System.setProperty("stub.token.ttl", "15")
            StartSupport.startServer()
            System.clearProperty("stub.token.ttl")
        }
        @JvmStatic @AfterClass fun stopBackend() { StartSupport.server?.stop() }
    }

    @After fun tearDown() = stopKoin()

    @Test
    fun signInWithAProviderThenTheExpiringTokenIsRefreshed() {
        val activity = AuthStart.openAuthScreen()
        // The guest's token has no subscription.
        assertEquals(404, AuthStart.subscription().code())

        val page = AuthStart.pickProvider(activity, "Cable Co")
        AuthStart.finishPage(page, AuthStart.signIn(page))
        StartSupport.settle { StartSupport.topScreen(activity)?.tag == "navigation" }
        assertEquals("navigation", StartSupport.topScreen(activity)?.tag)

        val auth = KoinHolder.app.koin.get<M15Auth>()
        StartSupport.settle { auth.getCurrentProfile() is TveMvpdUser }
        val signedIn = auth.getCurrentProfile() as TveMvpdUser
        assertEquals("user-cablco", signedIn.email)
        // Once the sign-in's token has expired, the next call is refused, the app refreshes the token and
        // repeats the call, and the refreshed token carries the provider.
        Thread.sleep(16_000)
        val answer = AuthStart.subscription()
        val sent = answer.raw().request().header("Authorization")
        assertNotEquals("Bearer ${signedIn.authState.token}", sent)
        assertEquals("Bearer ${auth.getToken()}", sent)
        assertEquals("cablco", answer.body()?.data?.mvpd)
    }
}

/** A closed provider page, then one that returns without signing in: the app stays a guest on the "auth" screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.dravetec.auth.failed"])
class AuthStartFailedSignInTest : StartWithStub() {
    @Test
    fun cancelledOrWrongSignInLeavesTheGuest() {
        val activity = AuthStart.openAuthScreen()
        AuthStart.finishPage(AuthStart.pickProvider(activity, "Cable Co"), null)
        AuthStart.finishPage(AuthStart.pickProvider(activity, "Fiber Co"), RuntimeEnvironment.getApplication().getString(R.string.auth_redirect_url))
        StartSupport.settle { false }
        // The provider reports "not authenticated", which the screen does not treat as an error: it stays with its message.
        assertEquals("auth", StartSupport.topScreen(activity)?.tag)
        assertTrue(StartSupport.visibleTexts(activity.window.decorView).contains("Sign in with your TV provider"))
        assertTrue(StartSupport.dialogTexts(activity).isEmpty())
        assertFalse(KoinHolder.app.koin.get<M15Auth>().isSignedIn())
        assertEquals(404, AuthStart.subscription().code())
    }
}

/** Signed in from the start, the settings' "Sign out" returns the app to the guest, and its clean-up runs without failing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.dravetec.auth.signout"])
class AuthStartSignOutTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { StartSupport.startServer() }
        @JvmStatic @AfterClass fun stopBackend() { StartSupport.server?.stop() }
    }

    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    @After fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler)
        stopKoin()
    }

    @Test
    fun signOutFromSettingsReturnsToTheGuest() {
        val failures = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
        Thread.setDefaultUncaughtExceptionHandler { _, e -> failures += e }
        val activity = AuthStart.openAuthScreen()
        val page = AuthStart.pickProvider(activity, "Cable Co")
        AuthStart.finishPage(page, AuthStart.signIn(page))
        val auth = KoinHolder.app.koin.get<M15Auth>()
        StartSupport.settle { auth.isSignedIn() && StartSupport.topScreen(activity)?.tag != "auth" }

        activity.findViewById<BottomNavigationBar>(R.id.bottomNavigation).let { it.selectedItemId = it.menu.getItem(2).itemId }
        StartSupport.settle { StartSupport.visibleTexts(activity.window.decorView).contains("Sign out") }
        AuthStart.tap(activity, "Sign out")
        StartSupport.settle { !auth.isSignedIn() && failures.isEmpty() }
        assertFalse(auth.isSignedIn())
        // The guest's token again: no subscription.
        assertEquals(404, AuthStart.subscription().code())
        assertEquals(emptyList<Throwable>(), failures.toList())
    }
}

internal object AuthStart {
    private val app get() = RuntimeEnvironment.getApplication()

    fun openAuthScreen(): FragmentActivity {
        val activity = StartSupport.launch()
        // On a slow start the splash may outlast launch's wait: the auth screen opens over the entry point.
        StartSupport.settle { StartSupport.topScreen(activity)?.tag == "navigation" }
        GlobalContext.get().get<Router>().navigate("auth", "type/mvpd")
        StartSupport.settle { StartSupport.visibleTexts(activity.window.decorView).contains("Fiber Co") }
        assertEquals("auth", StartSupport.topScreen(activity)?.tag)
        return activity
    }

    /** Taps the provider's card and returns the provider page the sign-in opens. */
    fun pickProvider(activity: FragmentActivity, name: String): Intent {
        tap(activity, name)
        var page: Intent? = null
        StartSupport.settle { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == MvpdWebSignInActivity::class.java.name }?.let { page = it } != null }
        // Lets the provider start waiting for the page's result.
        Thread.sleep(300)
        return page ?: error("The provider page was not opened")
    }

    /** Taps the nearest clickable view that holds the shown text [name]. */
    fun tap(activity: FragmentActivity, name: String) = clickable(activity, name).performClick()

    /** The nearest clickable view that holds the shown text [name]. */
    fun clickable(activity: FragmentActivity, name: String): View =
        generateSequence(find(activity.window.decorView, name)) { it.parent as? View }.first { it.hasOnClickListeners() }

    /** Signs in on the provider's [page] (follows its link) and returns where the page then sends the app. */
    fun signIn(page: Intent): String {
        val link = Regex("href=\"([^\"]+)\"").find(URL(page.getStringExtra("url")!!).readText())!!.groupValues[1]
        return (URL(link).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }.getHeaderField("Location")
    }

    /** Follows [redirect] from the page, or closes it without one. */
    fun finishPage(page: Intent, redirect: String?) {
        val controller = Robolectric.buildActivity(MvpdWebSignInActivity::class.java, page).create()
        redirect?.let {
            val webView = controller.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
            shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, it)
        }
        controller.destroy()
    }

    fun subscription(): Response<SubscriptionInfoResponse> {
        // The start stores the guest's token from a background thread: wait for it before the call.
        StartSupport.settle { KoinHolder.app.koin.get<M15Auth>().getToken() != null }
        val answer = KoinHolder.app.koin.get<SubscriptionService>().fetchSubscriptionInfo().subscribeOn(Schedulers.io()).toFuture()
        StartSupport.settle { answer.isDone }
        return answer.get()
    }

    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text?.toString() == text && it.isShown }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
