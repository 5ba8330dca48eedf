// Stand-in for NPAW Youbora's Brightcove ads adapter (closed SDK, obfuscated name as the app calls it).
package com.npaw.youbora.lib6.brightcove;

import com.brightcove.player.view.BaseVideoView;

public class b {
    private final BaseVideoView player;

    public b(BaseVideoView player) {
        this.player = player;
    }
}
