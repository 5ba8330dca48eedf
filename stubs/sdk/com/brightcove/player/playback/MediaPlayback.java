/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.player.playback;

import com.brightcove.player.model.Video;
import com.brightcove.player.view.BaseVideoView;

public class MediaPlayback {
    private final BaseVideoView view;

    public MediaPlayback(BaseVideoView view) {
        this.view = view;
    }

    public void add(Video video) {
        view.add(video);
    }

    public void clear() {
        view.clear();
    }

    public void destroyPlayer() {
        view.pause();
    }

    public Video getCurrentVideo() {
        return view.getCurrentVideo();
    }
}
