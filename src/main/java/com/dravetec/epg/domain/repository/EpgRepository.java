package com.dravetec.epg.domain.repository;

import com.dravetec.epg.domain.entities.Channel;
import com.dravetec.epg.domain.entities.Program;

import kotlin.coroutines.Continuation;
import kotlin.g0;
import kotlin.q;

/**
 * All methods are suspend-style: each returns its result or a suspension marker, then resumes the
 * given continuation.
 */
public interface EpgRepository {
    public Object getSchedules(long channel, long start, long end, Continuation<? super Program> cnt);

    public Object getChannelSchedules(long channel, long date, Continuation<? super Program> cnt);

    public Object clearCache(Continuation<? super g0> completion);

    public Object getChannel(long channel, Continuation<? super Channel> cnt);

    public Object verifyAccess(String email, String password, Continuation<? super q<Boolean>> cnt);
}
