package com.dravetec.core.epg;

import kotlin.coroutines.Continuation;

public final class NoOpEpgRepository implements EpgRepository {

    @Override
    public Object getProgram(String channelId, long timeMillis, Continuation<? super Program> continuation) {
        return null;
    }

    @Override
    public Object getChannel(String channelId, Continuation<? super Channel> continuation) {
        return null;
    }

    @Override
    public Object getProgramsInRange(String channelId, long startMs, long endMs, Continuation<? super Program> continuation) {
        return null;
    }
}
