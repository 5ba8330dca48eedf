/*
 * Declares one call that emits a WatchListResponse through an RxJava Single, which delivers
 * exactly one value or an error.
 */
package com.dravetec.data.remote;

import com.dravetec.data.remote.model.watchlist.WatchListResponse;

import io.reactivex.rxjava3.core.Single;

public interface WatchListService {

    /**
     * Retrieves the watch list items.
     */
    Single<WatchListResponse> fetchWatchList();
}
