/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.player.captioning;

import android.net.Uri;

public class LoadCaptionsService {
    private Uri loadedUri;

    public void loadCaptions(Uri uri, String type) {
        loadedUri = uri;
    }
}
