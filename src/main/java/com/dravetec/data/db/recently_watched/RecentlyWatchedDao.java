/*
 * Declares the recently_watched table's calls: reads come back as Singles, writes return nothing
 * and run on the caller's thread.
 */
package com.dravetec.data.db.recently_watched;

import com.dravetec.data.db.recently_watched.entities.RecentlyWatchedEntity;
import io.reactivex.rxjava3.core.Single;
import java.util.List;

/**
 * Room DAO for the recently_watched table; RecentlyWatchedDaoImpl is its implementation.
 */
public interface RecentlyWatchedDao {
    Single<List<RecentlyWatchedEntity>> getAll();
    /**
     * Fails with NoSuchElementException when no row has the id.
     */
    Single<RecentlyWatchedEntity> getById(String id);
    void insertAll(List<RecentlyWatchedEntity> items);
    void insertRecentlyWatched(RecentlyWatchedEntity item);
    void removeFromRecentlyWatched(String bcId);
    void clearWatchedHistory();
}
