package com.dravetec.data.db.catalog;

import android.database.Cursor;
import com.dravetec.data.db.catalog.entities.CatalogEntity;
import io.reactivex.rxjava3.core.Completable;
import java.util.List;

/**
 * Room DAO for the Catalog table; query answers TV search with the suggestion columns.
 */
public interface CatalogDao {
    Cursor query(String domain);
    void clearAll();
    Completable insertAll(List<CatalogEntity> items);
}
