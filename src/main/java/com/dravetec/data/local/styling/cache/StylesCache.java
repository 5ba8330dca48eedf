/*
 * Declares storage for one StylesResponse: save may throw IOException, while load and hasStyles
 * declare no checked exceptions.
 */
package com.dravetec.data.local.styling.cache;

import com.dravetec.data.remote.model.styling.StylesResponse;

import java.io.IOException;

public interface StylesCache {
    void save(StylesResponse response) throws IOException;
    StylesResponse load();
    boolean hasStyles();
}
