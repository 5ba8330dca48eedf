/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.player.playback;

import android.content.Context;

public class BrightcoveNotification {
    private static BrightcoveNotification instance;
    private MediaPlayback playback;

    public static synchronized BrightcoveNotification getInstance(Context context) {
        if (instance == null) instance = new BrightcoveNotification();
        return instance;
    }

    public void setPlayback(MediaPlayback playback) {
        this.playback = playback;
    }
}
