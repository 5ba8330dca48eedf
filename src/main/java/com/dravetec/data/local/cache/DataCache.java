/*
 * Declares a cache of one value of type T, where saving may throw IOException and reading may
 * throw FileNotFoundException.
 */
package com.dravetec.data.local.cache;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface DataCache<T> {
    void save(T data) throws IOException;
    T getData() throws FileNotFoundException;
    boolean isCached();
    void clear();
}
