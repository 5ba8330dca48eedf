/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.player.model;

import java.util.HashMap;
import java.util.Map;

public class Source {
    private final String url;
    private final Map<String, Object> properties = new HashMap<>();

    public Source(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
