/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.iabparser.vast;

import java.util.Locale;

public class Linear {
    private final long durationMs;

    public Linear(long durationMs) {
        this.durationMs = durationMs;
    }

    /** VAST duration text, HH:MM:SS. */
    public String getDuration() {
        long s = durationMs / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    public long getDurationAsPosition() {
        return durationMs;
    }
}
