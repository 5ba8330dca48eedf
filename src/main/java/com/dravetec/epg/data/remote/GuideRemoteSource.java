package com.dravetec.epg.data.remote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;

public interface GuideRemoteSource {

    /**
     * Suspend-style call that returns the result or a suspension marker, then resumes cnt with the
     * value.
     */
    @Nullable
    <T> Object fetchGuide(
            @NonNull ChannelDataRequest filter,
            @NonNull Continuation<Object> cnt
    );
}
