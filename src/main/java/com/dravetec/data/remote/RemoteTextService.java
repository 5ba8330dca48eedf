/*
 * Declares one fetch that emits the text for a given URL as a Single String.
 */
package com.dravetec.data.remote;

import io.reactivex.rxjava3.core.Single;

public interface RemoteTextService {
    Single<String> fetchText(String url);
}
