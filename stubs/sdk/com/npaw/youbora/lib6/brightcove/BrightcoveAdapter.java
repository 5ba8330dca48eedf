// Stand-in for NPAW Youbora's Brightcove content adapter (closed SDK, not served): only the members the app calls.
package com.npaw.youbora.lib6.brightcove;

import com.brightcove.player.view.BaseVideoView;

public class BrightcoveAdapter {
    private final BaseVideoView player;

    public BrightcoveAdapter(BaseVideoView player) {
        this.player = player;
    }

    public BaseVideoView getPlayer() {
        return player;
    }

    public String getPlayerVersion() {
        return "brightcove";
    }
}
