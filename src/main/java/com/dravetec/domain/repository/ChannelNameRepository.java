package com.dravetec.domain.repository;

import io.reactivex.rxjava3.core.a0;

import java.util.Map;

/**
 * One URL yields the whole map of names, keyed by a Long channel id.
 */
public interface ChannelNameRepository {
    a0<Map<Long, String>> getChannelNames(String url);
}
