/*
 * Opens the browser and CCPA screens through the router, with the stub server behind them, and
 * checks their WebView. It checks which URL the WebView loads and when it becomes visible. It
 * checks the error dialog shown when safe browsing can't start. It checks how the WebViewClient
 * treats a failed subresource and a store link. webView builds the screen's Koin, opens the screen
 * and returns the WebView of its first fragment, so every test begins there. NoSafeBrowsingWebView
 * is a Robolectric shadow that applies only to the test naming it in @Config.
 */
package com.dravetec.microapp.webview

import android.content.Context
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bbca.bbcafullepisodes.R
import com.dravetec.ccpa.CcpaFragment
import com.dravetec.data.stopDataKoin
import com.dravetec.microapp.livetv.startScreenKoin
import com.dravetec.microapp.navigation.TestRouter
import com.dravetec.microapp.navigation.hostModule
import com.dravetec.microapp.navigation.idleUntil
import com.dravetec.microapp.navigation.openScreen
import com.dravetec.microapp.webview.di.browserModule
import com.dravetec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.ShadowBuild

/** A web view whose safe browsing fails to start. */
@Implements(WebView::class)
class NoSafeBrowsingWebView : ShadowWebView() {
    companion object {
        @JvmStatic
        @Implementation
        fun startSafeBrowsing(context: Context, callback: ValueCallback<Boolean>?) = callback?.onReceiveValue(false)
    }
}

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    /**
     * Started per test instance. tearDown stops Koin, then the data Koin, then this server.
     */
    private val server = StubServer.start()
    private val router = TestRouter()

    @After
    fun tearDown() {
        stopKoin()
        stopDataKoin()
        server.stop()
    }

    /**
     * Starts Koin with the browser module and the host module bound to this server and router,
     * then opens screen with url as its argument. It waits until a fragment is attached, because
     * the WebView is looked up in the first fragment's view, and the !! fails if that view has
     * none.
     */
    private fun webView(screen: String, url: String): WebView {
        startScreenKoin(server, null, module { includes(browserModule, hostModule(server, router)) })
        val activity = openScreen(router, screen, url)
        idleUntil { activity.supportFragmentManager.fragments.isNotEmpty() }
        return activity.supportFragmentManager.fragments.first().requireView().findViewById(com.dravetec.microapp.R.id.webView)!!
    }

    /**
     * Only the URL and the main-frame flag vary. The rest is a plain GET with a gesture and no
     * headers.
     */
    private fun request(url: String, mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /** The browser loads its URL and shows the page once it has loaded (on a device that needs no safe-browsing check). */
    @Test
    fun browserLoadsItsUrl() {
        ShadowBuild.setManufacturer("Amazon")
        val url = "${server.baseUrl}legal/privacy"
        val web = webView("browser", url)

        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The WebView stays hidden while loading. It becomes visible only after onPageFinished and
        // an idle of the main looper.
        assertEquals(android.view.View.GONE, web.visibility)
        shadowOf(web).webViewClient.onPageFinished(web, url)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(android.view.View.VISIBLE, web.visibility)
    }

    /** Where safe browsing can't be started, the browser loads nothing and says so. */
    @Test
    @Config(shadows = [NoSafeBrowsingWebView::class])
    fun withoutSafeBrowsingTheBrowserShowsAnError() {
        val web = webView("browser", "${server.baseUrl}legal/privacy")

        // A null last URL means loadUrl was never called.
        assertEquals(null, shadowOf(web).lastLoadedUrl)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The error dialog is found by its tag in the activity's fragment manager, and the cast
        // fails if none was shown.
        val dialog = (web.context as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentByTag("AMCN_ERROR_DIALOG_TAG") as DialogFragment
        assertEquals("Safe browsing is not supported", dialog.requireView().findViewById<TextView>(R.id.error_message).text)
    }

    /** The CCPA screen shows the config's privacy-choices page. */
    @Test
    fun ccpaShowsTheConfigsPage() {
        // The url argument ccpa is not a web address. The URL actually loaded is the stub server's
        // legal/ccpa.
        val web = webView("ccpa", "ccpa")

        assertEquals("${server.baseUrl}legal/ccpa", shadowOf(web).lastLoadedUrl)
    }

    /** A picture that fails to load on a shown page shows no error, so the browser stays open. */
    @Test
    fun aPictureThatFailsToLoadShowsNoError() {
        ShadowBuild.setManufacturer("Amazon")
        val url = "${server.baseUrl}legal/privacy"
        val web = webView("browser", url)
        val client = shadowOf(web).webViewClient
        // The page is reported finished first, so the error below arrives for a page that is
        // already shown.
        client.onPageFinished(web, url)

        // A request that is not for the main frame, with a null error, as for an image inside the
        // page.
        client.onReceivedError(web, request("${server.baseUrl}images/logo.png", mainFrame = false), null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull((web.context as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentByTag("AMCN_ERROR_DIALOG_TAG"))
    }

    /** A store link on a device without a store app is handled without crashing the app. */
    @Test
    fun storeLinkWithoutAStoreAppDoesNotCrash() {
        ShadowBuild.setManufacturer("Amazon")
        val web = webView("browser", "${server.baseUrl}legal/privacy")
        // With checkActivities on, Robolectric makes startActivity throw ActivityNotFoundException
        // when no activity resolves the intent, as on a device without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)

        // A true result means the WebView does not load the market: URL itself. Reaching this
        // assertion shows the exception did not escape.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web,
            request("market://details?id=com.example.app", mainFrame = true)))
    }
}
