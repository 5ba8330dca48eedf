/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.ssai.ad;

import com.brightcove.iabparser.vast.Ad;

/** One ad break on the stitched timeline; one linear ad per break here. */
public class AdPod {
    private final long absoluteStart;
    private final long relativeStart;
    private final long duration;
    private final Ad vastAd;

    public AdPod(long absoluteStart, long relativeStart, long duration, Ad vastAd) {
        this.absoluteStart = absoluteStart;
        this.relativeStart = relativeStart;
        this.duration = duration;
        this.vastAd = vastAd;
    }

    /** Absolute (stitched) start position, ms. */
    public long e() {
        return absoluteStart;
    }

    public long getAbsoluteEndPosition() {
        return absoluteStart + duration;
    }

    public long getRelativeStartPosition() {
        return relativeStart;
    }

    public long getDuration() {
        return duration;
    }

    public Ad getVastAd() {
        return vastAd;
    }
}
