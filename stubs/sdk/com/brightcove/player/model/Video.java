/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.player.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Properties the stand-in player reads: "id", "name", "duration" (Integer, ms), "captionSources",
 * "audioTracks" (List of String); cue points are the ad break positions in content ms with their
 * ad durations.
 */
public class Video {
    private final Map<String, Object> properties = new HashMap<>();
    private final Map<DeliveryType, SourceCollection> sourceCollections = new LinkedHashMap<>();
    private final List<long[]> cuePoints = new ArrayList<>();

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getId() {
        Object id = properties.get("id");
        return id == null ? null : id.toString();
    }

    public Map<DeliveryType, SourceCollection> getSourceCollections() {
        return sourceCollections;
    }

    public SourceCollection getSourceCollectionByDeliveryType(DeliveryType type) {
        return sourceCollections.get(type);
    }

    /** Each entry: {content position ms, ad duration ms}. */
    public List<long[]> getCuePoints() {
        return cuePoints;
    }

    public long getDuration() {
        Object duration = properties.get("duration");
        return duration instanceof Number ? ((Number) duration).longValue() : 0;
    }
}
