/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.player.display;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoPlayerVideoDisplayComponent {
    private boolean allowHlsChunklessPreparation = true;
    private DefaultTrackSelector trackSelector;

    public void setAllowHlsChunklessPreparation(boolean allow) {
        allowHlsChunklessPreparation = allow;
    }

    public void setTrackSelector(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }
}
