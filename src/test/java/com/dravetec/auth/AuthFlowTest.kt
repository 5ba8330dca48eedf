package com.dravetec.auth

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.ViewGroup
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.dravetec.auth.core.AuthKoinModules
import com.dravetec.auth.core.AuthProviderContainer
import com.dravetec.auth.core.di.ExternalData
import com.dravetec.auth.mvpd.core.extension.MvpdAuthRepository
import com.dravetec.auth.mvpd.sdk.MvpdSdkAuthProvider
import com.dravetec.auth.mvpd.sdk.domain.MvpdSettings
import com.dravetec.auth.mvpd.sdk.presenter.MvpdWebSignInActivity
import com.dravetec.compose_base.configuration.AuthConfiguration
import com.dravetec.core.provider.auth.model.AuthProviderType
import com.dravetec.core.provider.auth.model.MvpdAuthenticationParams
import com.dravetec.core.provider.auth.model.TveMvpdUser
import com.dravetec.stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The account flows from the app's auth entry points against the stub server: the
 * unauthenticated token, an MVPD sign-in through the SDK stand-in and the provider page (from the
 * app's start: AuthStartTest), refresh of a short-lived token, check authentication, the media token and
 * sign-out. AuthKoinModules initializes once per process, so the flows run as one story.
 */
@RunWith(RobolectricTestRunner::class)
class AuthFlowTest {
    // Access tokens live two minutes, so a stored one is always expiring soon and gets refreshed.
    private val server = run {
        System.setProperty("stub.token.ttl", "120")
        StubServer.start().also { System.clearProperty("stub.token.ttl") }
    }
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = server.stop()

    @Test
    fun signInRefreshMediaTokenAndSignOut() {
        System.setProperty("app.config.url", server.configUrl())
        startCore(app, System.getProperty("app.config.url")!!)
        val settings = MvpdSettings(false, "statement", "statement", "adobepass://android.app", "BBCA", listOf("BBCA"))
        val provider = MvpdSdkAuthProvider(settings, MvpdAuthRepository)
        AuthKoinModules.initialize(ExternalData(app, listOf(AuthProviderContainer(AuthProviderType.MVPD, provider))))
        AuthKoinModules.configStorage.store(
            AuthConfiguration("1.0", "device-1", "BBCA", "android", "mobile", "amcn",
                "${server.baseUrl}auth/v1/", server.baseUrl, "${server.baseUrl}mvpd/v2/public/mvpd/mvpd", null, null),
        )
        val auth = AuthKoinModules.m15Auth

        val guest = call { auth.getMetadata() }.getOrThrow()
        assertTrue(guest.getValue("Authorization").startsWith("Bearer "))
        assertNull(guest["X-AMCN-MVPD"])

        // The provider page signs in, then redirects to the app.
        val login = start { auth.login(MvpdAuthenticationParams("cablco")) }
        val page = awaitStartedActivity()
        val signIn = Regex("href=\"([^\"]+)\"").find(URL(page.getStringExtra("url")!!).readText())!!.groupValues[1]
        val redirect = (URL(signIn).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }.getHeaderField("Location")
        val activity = Robolectric.buildActivity(MvpdWebSignInActivity::class.java, page).create().get()
        val webView = (activity.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as WebView
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect)
        val user = await(login).getOrThrow() as TveMvpdUser
        assertEquals("user-cablco", user.email)

        // The mvpd-auth token expires within five minutes, so the next call refreshes it first.
        val headers = call { auth.getMetadata() }.getOrThrow()
        assertNotEquals("Bearer ${user.authState.token}", headers["Authorization"])
        assertEquals("cablco", headers["X-AMCN-MVPD"])
        assertEquals("user-cablco", headers["X-AMCN-ADOBE-ID"])
        assertTrue(call { auth.isLoggedIn() }.getOrThrow())

        val mediaToken = call { AuthKoinModules.optionalMvpdProvider!!.fetchToken("guid-1", "Title", "TV-14") }.getOrThrow()
        val claims = String(Base64.decode(String(Base64.decode(mediaToken, Base64.DEFAULT)).split(".")[1], Base64.URL_SAFE))
        assertTrue(claims.contains("\"mvpd\":\"cablco\""))

        call { auth.fetchProfile() }.getOrThrow()
        assertNull(call { auth.getMetadata() }.getOrThrow()["X-AMCN-MVPD"])
        // A guest whose provider session is gone is not logged in (the check reports a failure).
        assertFalse(call { auth.isLoggedIn() }.getOrDefault(false))
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> start(block: suspend () -> T) = GlobalScope.async(Dispatchers.IO) { block() }

    /** Waits while letting work posted to the main looper run. */
    private fun <T> await(deferred: kotlinx.coroutines.Deferred<T>): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (!deferred.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return runBlocking { deferred.await() }
    }

    private fun <T> call(block: suspend () -> T): T = await(start(block))

    private fun awaitStartedActivity(): Intent {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let {
                // Lets the provider start waiting for the page's result.
                Thread.sleep(300)
                return it
            }
            Thread.sleep(10)
        }
        error("The provider page was not opened")
    }
}
