/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.player.edge;

import com.brightcove.player.model.Video;

/** Keeps the playback token on the video, where the real SDK adds it to the licence requests. */
public class BrightcoveTokenAuthorizer {
    public void configure(Video video, String token) {
        video.getProperties().put("bcov_auth", token);
    }
}
