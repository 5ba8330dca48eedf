package com.dravetec.epg.data;

import com.dravetec.epg.data.db.entities.ChannelEntity;
import com.dravetec.epg.data.db.entities.ChannelWithProgramsEntity;
import com.dravetec.epg.data.db.entities.ProgramEntity;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.g0;

/**
 * All methods are suspend-style. from and to bound a time window; getChannelProgram adds a channel
 * id, while getProgram takes none. saveEpg writes channels and programs in a single call.
 */
public interface EpgDataSource {

    Object clearPrograms(Continuation<? super g0> continuation);

    Object getChannel(long channelId, Continuation<? super ChannelWithProgramsEntity> continuation);

    Object getChannelProgram(long channelId, long from, long to, Continuation<? super ProgramEntity> continuation);

    Object getProgram(long from, long to, Continuation<? super ProgramEntity> continuation);

    Object saveEpg(List<ChannelEntity> channels, List<ProgramEntity> programs, Continuation<? super g0> continuation);
}
