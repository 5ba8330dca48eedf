package com.dravetec.domain.repository;

import com.dravetec.domain.model.content_compiler.WatchList;

import io.reactivex.rxjava3.core.a0;

import java.util.List;

/**
 * Add and remove take the same WatchListItem type, so the item itself identifies the entry.
 */
public interface WatchlistRepository {
    io.reactivex.rxjava3.core.b addToWatchlist(WatchList.WatchListItem watchListItem);

    io.reactivex.rxjava3.core.b clearWatchlist();

    a0<List<WatchList.WatchListItem>> getWatchlist();

    io.reactivex.rxjava3.core.b removeFromWatchlist(WatchList.WatchListItem watchListItem);
}
