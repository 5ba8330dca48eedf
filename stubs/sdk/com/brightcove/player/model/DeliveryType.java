/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.player.model;

public enum DeliveryType {
    DASH, HLS, MP4, UNKNOWN;

    public static DeliveryType fromMimeType(String type) {
        if (type == null) return UNKNOWN;
        if (type.contains("dash")) return DASH;
        if (type.contains("mpegurl")) return HLS;
        if (type.contains("mp4")) return MP4;
        return UNKNOWN;
    }
}
