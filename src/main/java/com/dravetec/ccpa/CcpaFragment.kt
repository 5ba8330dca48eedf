/*
 * Shows a CCPA privacy page in a web view whose JavaScript is on. The page comes from the route's
 * url, or else from the remote config.
 */
package com.dravetec.ccpa

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.routing.Router
import com.dravetec.fragments.base.BaseScreenFragment
import com.dravetec.microapp.LayoutIds
import com.dravetec.microapp.databinding.WebViewBinding
import com.dravetec.microapp.webview.BrowserStyleProvider
import com.dravetec.microapp.webview.BrowserViewModel
import com.dravetec.microapp.webview.di.BrowserKoinComponent
import org.koin.core.component.inject

/**
 * The CCPA privacy-choices screen: the page the route names, or else the config's CCPA page, in a
 * web view.
 */
internal class CcpaFragment : BaseScreenFragment(LayoutIds.webView), BrowserKoinComponent {

    /**
     * These are lazy Koin injections, so the view model, style, router and config are resolved on
     * first use.
     */
    override val viewModel: BrowserViewModel by inject()
    override val screenStyle: BrowserStyleProvider by inject()
    override val router: Router by inject()
    private val config: RemoteAppConfig by inject()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A route url counts only if it starts with "http", which also lets "https" through. A
        // bare path such as "privacy" falls back to config.ccpaJsURL, and with neither, nothing is
        // loaded.
        val url = screenNavigation.url?.takeIf { it.startsWith("http") } ?: config.ccpaJsURL ?: return
        WebViewBinding.bind(view).webView.apply {
            settings.javaScriptEnabled = true
            loadUrl(url)
        }
    }
}
