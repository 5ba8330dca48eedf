package com.dravetec.data.db.watchlist;

import com.dravetec.data.db.watchlist.entities.WatchListEntity;
import io.reactivex.rxjava3.core.Single;
import java.util.List;

/**
 * Room DAO for the watch_list table; WatchListDaoImpl is its implementation.
 */
public interface WatchListDao {
    void insertAll(WatchListEntity... items);
    long insertOne(WatchListEntity item);
    void deleteByNid(String nid);
    void deleteAll();
    Single<List<WatchListEntity>> observeAll();
}
