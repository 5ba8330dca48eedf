package com.dravetec.auth.mvpd.sdk.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dravetec.auth.core.AuthKoinModules
import com.dravetec.auth.mvpd.sdk.domain.exception.UserNotAuthenticatedException

/**
 * Shows the provider's sign-in (or sign-out) page that the sign-in SDK asked for. The page ends
 * by redirecting to the app's redirect URL, which is not a web address; that redirect is reported
 * to the MVPD provider as success. Closing the page before it reports a cancelled sign-in.
 */
class MvpdWebSignInActivity : Activity() {

    private var resultSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                onUrl(request.url.toString())

            @Deprecated("Older WebViews call this one")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = onUrl(url)
        }
        setContentView(webView)
        webView.loadUrl(requireNotNull(intent.getStringExtra(EXTRA_URL)))
    }

    private fun onUrl(url: String): Boolean {
        if (url.startsWith("http://") || url.startsWith("https://")) return false
        sendResult(Result.success(Unit))
        finish()
        return true
    }

    override fun onDestroy() {
        val isSignIn = intent.getBooleanExtra(EXTRA_IS_SIGN_IN, true)
        if (!isChangingConfigurations) {
            sendResult(if (isSignIn) Result.failure(UserNotAuthenticatedException()) else Result.success(Unit))
        }
        super.onDestroy()
    }

    private fun sendResult(result: Result<Unit>) {
        if (resultSent) return
        resultSent = true
        AuthKoinModules.mvpdAuthProvider?.sendWebViewResult(result)
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_IS_SIGN_IN = "isSignIn"

        fun createIntent(context: Context, url: String, isSignIn: Boolean): Intent =
            Intent(context, MvpdWebSignInActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_IS_SIGN_IN, isSignIn)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
