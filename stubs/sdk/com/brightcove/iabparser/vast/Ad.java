/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.iabparser.vast;

public class Ad {
    private final String id;
    private final InLine inLine;

    public Ad(String id, InLine inLine) {
        this.id = id;
        this.inLine = inLine;
    }

    public String getId() {
        return id;
    }

    public InLine getInLine() {
        return inLine;
    }
}
