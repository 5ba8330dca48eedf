package com.dravetec.domain.repository;

import com.dravetec.domain.model.content_compiler.ContentCompilerItem;
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem;

import io.reactivex.rxjava3.core.a0;

import java.util.List;

/**
 * put takes an id separately from the item, while remove identifies the entry by the item alone.
 * getPlayable returns a ContentCompilerItem rather than a RecentlyWatchedItem.
 */
public interface ContentLibraryRepository {
    io.reactivex.rxjava3.core.b clearAll();

    a0<List<RecentlyWatchedItem>> getAll();

    a0<RecentlyWatchedItem> getById(String id);

    a0<List<RecentlyWatchedItem>> getFavourites();

    a0<ContentCompilerItem> getPlayable(String id);

    a0<List<RecentlyWatchedItem>> getHistory();

    io.reactivex.rxjava3.core.b put(String id, RecentlyWatchedItem recentlyWatchedItem);

    io.reactivex.rxjava3.core.b remove(RecentlyWatchedItem recentlyWatchedItem);
}
