/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.player.captioning;

public class BrightcoveClosedCaptioningController {
    private final LoadCaptionsService loadCaptionsService = new LoadCaptionsService();
    private int selectedIndex = -1;

    public LoadCaptionsService getLoadCaptionsService() {
        return loadCaptionsService;
    }

    public void selectCaptions(int index) {
        selectedIndex = index;
    }
}
