/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.iabparser.vast;

public class IFrameResource {
    private final String text;

    public IFrameResource(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
