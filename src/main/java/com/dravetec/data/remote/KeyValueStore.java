/*
 * Declares a string-to-string store with a put of one pair and a get by key.
 */
package com.dravetec.data.remote;

public interface KeyValueStore {
    void put(String key, String value);

    String get(String key);
}
