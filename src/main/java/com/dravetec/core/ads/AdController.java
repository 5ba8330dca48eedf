/*
 * Declares the start, stop, attach, load, event-reporting and release calls for an ad shown in a
 * WebView. AdHost is the set of callbacks the controller can use to pause or resume the host
 * player, or pause it and hide its video view.
 */
package com.dravetec.core.ads;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface AdController {
    void start();

    void stop();

    void attachView(WebView webView, ViewGroup viewGroup, AdHost adHost);

    void loadUrl(String url);

    void reportEvent(String adId, String verificationEvent, String verificationLevel);

    void reportProgress(AdEvent event, double progress);

    void release();
    /**
     * What the controller may ask of the player hosting the ad.
     */
    public interface AdHost {
        void pausePlayback();

        void resumePlayback();

        void pausePlaybackAndHideVideoView();
    }
}
