/*
 * Declares storage of MvpdResponse entries addressed by a key paired with a ttl key; every
 * operation takes both, and save may throw IOException.
 */
package com.dravetec.data.local.mvpd.cache;

import com.dravetec.data.remote.model.mvpd.MvpdResponse;

import java.io.IOException;

public interface MvpdCache {
    void save(MvpdResponse response, String key, String ttlKey) throws IOException;
    MvpdResponse get(String key, String ttlKey);
    boolean contains(String key, String ttlKey);
    void remove(String key, String ttlKey);
}
