/*
 * Declares three recently watched calls: fetching the list, fetching it for one profile id, and
 * saving one item. The save completes through a Completable that carries no value.
 */
package com.dravetec.data.remote;

import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedItemResponse;
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedResponse;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface RecentlyWatchedService {
    Single<RecentlyWatchedResponse> fetchRecentlyWatched();
    Completable saveRecentlyWatched(RecentlyWatchedItemResponse item);
    Single<RecentlyWatchedResponse> fetchRecentlyWatchedByProfile(String profileId);
}
