package com.dravetec.microapp.video_player.aps;

import kotlin.coroutines.Continuation;

public interface APSManager {

    public boolean isApsAllowed();

    /**
     * This is a suspending call as seen from Java. It returns the String or a suspension marker,
     * hence Object.
     */
    public Object getBids(ApsDataProvider apsDataProvider, boolean enabled, Continuation<? super String> continuation);
}
