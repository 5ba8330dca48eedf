package com.dravetec.core.epg;

import kotlin.coroutines.Continuation;

/**
 * Channel and program lookups, all suspending, keyed by channel id and times in milliseconds.
 */
public interface EpgRepository {
    Object getChannel(String channelId, Continuation<? super Channel> continuation);

    Object getProgramsInRange(
            String channelId,
            long startMs,
            long endMs,
            Continuation<? super Program> continuation
    );

    Object getProgram(String channelId, long timeMillis, Continuation<? super Program> continuation);
}
