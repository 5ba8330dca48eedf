/*
 * Runs the Catalog table's SQL through Room: insertAll writes every entity through one reusable
 * INSERT OR REPLACE statement inside a transaction, clearAll deletes all rows in its own
 * transaction, and query returns a live Cursor of rows whose suggest_text_1 contains the search
 * text. The insert and delete statements are built once in the constructor and shared across
 * calls.
 */
package com.dravetec.data.db.catalog;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.dravetec.data.db.catalog.entities.CatalogEntity;
import io.reactivex.rxjava3.core.Completable;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the Catalog table. query hands the cursor to the search provider, with the row id
 * as _id.
 */
public final class CatalogDaoImpl implements CatalogDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<CatalogEntity> __insertAdapter;
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public CatalogDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertionAdapter<CatalogEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL instead of 0; any other id is written as given, and OR
        // REPLACE swaps out a row whose key clashes.
        return "INSERT OR REPLACE INTO `Catalog` (`suggest_text_1`,`suggest_content_type`,`suggest_text_2`,`suggest_duration`,`suggest_intent_data_id`,`suggest_result_card_image`,`suggest_production_year`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CatalogEntity entity) {
        // Indexes follow the column list above; a null string, duration or year is stored as NULL.
        bindNullable(statement, 1, entity.getContentName());
        bindNullable(statement, 2, entity.getMimeType());
        bindNullable(statement, 3, entity.getDescription());
        if (entity.getDuration() == null) statement.bindNull(4); else statement.bindLong(4, entity.getDuration());
        bindNullable(statement, 5, entity.getRelativeUrl());
        bindNullable(statement, 6, entity.getCardImage());
        if (entity.getYear() == null) statement.bindNull(7); else statement.bindLong(7, entity.getYear());
        statement.bindLong(8, entity.getId());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Catalog";
      }
    };
  }

  private static void bindNullable(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) statement.bindNull(index); else statement.bindString(index, value);
  }

  @Override
  public Cursor query(final String domain) {
    // Substring match through SQLite LIKE, which ignores case for ASCII letters by default, so
    // "war" finds "Star Wars"; a % or _ in domain acts as a LIKE wildcard.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT id AS _id, suggest_text_1, suggest_content_type, suggest_text_2, suggest_duration, "
            + "suggest_intent_data_id, suggest_result_card_image, suggest_production_year FROM Catalog "
            + "WHERE suggest_text_1 LIKE '%' || ? || '%'", 1);
    _statement.bindString(1, domain);
    // The caller owns the returned cursor and must close it.
    return __db.query(_statement);
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the shared statement is free for the next
      // call.
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public Completable insertAll(final List<CatalogEntity> items) {
    // Nothing runs until subscription, on the subscriber's thread; a failing insert skips
    // setTransactionSuccessful, so the whole batch rolls back.
    return Completable.fromAction(() -> {
      __db.beginTransaction();
      try {
        __insertAdapter.insert(items);
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    });
  }

  public static List<Class<?>> requiredTypeConverters() {
    return Collections.emptyList();
  }
}
