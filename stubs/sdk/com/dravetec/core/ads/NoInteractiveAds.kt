// Stand-in: the app's interactive ads controller runs on a closed ad SDK, which can't be had here;
// this one loads no interactive ad, so the player plays its stream and reports no ad events.
package com.dravetec.core.ads

import android.view.ViewGroup
import android.webkit.WebView

class NoInteractiveAds : AdController {
    override fun start() {}
    override fun stop() {}
    override fun attachView(webView: WebView?, viewGroup: ViewGroup?, adHost: AdController.AdHost?) {}
    override fun loadUrl(url: String?) {}
    override fun reportEvent(adId: String?, verificationEvent: String?, verificationLevel: String?) {}
    override fun reportProgress(event: AdEvent?, progress: Double) {}
    override fun release() {}
}
