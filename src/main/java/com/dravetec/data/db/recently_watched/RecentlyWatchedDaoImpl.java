/*
 * Maps recently_watched rows to RecentlyWatchedEntity through Room. Insert, remove and clear block
 * the calling thread, each wrapped in begin, mark-successful and end so a failure rolls the write
 * back; getAll and getById build and run their query only when the returned Single is subscribed.
 * Both reads share readAll, which turns a cursor into entities by column name.
 */
package com.dravetec.data.db.recently_watched;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.dravetec.data.db.recently_watched.entities.RecentlyWatchedEntity;
import io.reactivex.rxjava3.core.Single;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the recently_watched table. Writes run in their own transaction; reads come back
 * as a Single that queries on subscription.
 */
public final class RecentlyWatchedDaoImpl implements RecentlyWatchedDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<RecentlyWatchedEntity> __insertAdapter;
  /**
   * Built once here and reused; each call acquires it and releases it in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemove;
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public RecentlyWatchedDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertionAdapter<RecentlyWatchedEntity>(__db) {
      @Override
      public String createQuery() {
        // With bcId as the key, saving an entity whose bcId is already stored replaces that row,
        // so a new watched position overwrites the old one.
        return "INSERT OR REPLACE INTO `recently_watched` (`bcId`,`duration`,`watchedPosition`,`watchedTimestamp`,`idType`,`serviceId`,`seriesId`,`externalID`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final RecentlyWatchedEntity entity) {
        // Every column is bound with non-null binders, matching the entity's non-null Kotlin
        // properties.
        statement.bindString(1, entity.getBcId());
        statement.bindLong(2, entity.getDuration());
        statement.bindLong(3, entity.getWatchedPosition());
        statement.bindLong(4, entity.getWatchedTimestamp());
        statement.bindString(5, entity.getIdType());
        statement.bindString(6, entity.getServiceId());
        statement.bindString(7, entity.getSeriesId());
        statement.bindString(8, entity.getExternalID());
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM recently_watched WHERE bcId = ?";
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM recently_watched";
      }
    };
  }

  @Override
  public void insertAll(final List<RecentlyWatchedEntity> items) {
    // Room throws here if a suspending transaction is in progress, before anything is written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: if any row fails, setTransactionSuccessful is
      // skipped and none are kept.
      __insertAdapter.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRecentlyWatched(final RecentlyWatchedEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapter.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeFromRecentlyWatched(final String bcId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    _stmt.bindString(1, bcId);
    __db.beginTransaction();
    try {
      // Deleting an absent bcId changes no rows and does not fail.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemove.release(_stmt);
    }
  }

  @Override
  public void clearWatchedHistory() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Single<List<RecentlyWatchedEntity>> getAll() {
    return Single.fromCallable(() -> {
      // acquire takes the number of placeholders; this query has none.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recently_watched", 0);
      return readAll(_statement);
    });
  }

  @Override
  public Single<RecentlyWatchedEntity> getById(final String id) {
    return Single.fromCallable(() -> {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recently_watched WHERE bcId = ?", 1);
      _statement.bindString(1, id);
      final List<RecentlyWatchedEntity> _rows = readAll(_statement);
      // An absent id makes the Single fail with NoSuchElementException rather than emit null, so
      // callers need an error path for a missing bcId.
      if (_rows.isEmpty()) {
        throw new java.util.NoSuchElementException("Query returned empty result set: " + _statement.getSql());
      }
      // bcId is the key, so at most one row matches.
      return _rows.get(0);
    });
  }

  private List<RecentlyWatchedEntity> readAll(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in SELECT * does not matter; a missing column
      // throws IllegalArgumentException.
      final int _bcId = CursorUtil.getColumnIndexOrThrow(_cursor, "bcId");
      final int _duration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _watchedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "watchedPosition");
      final int _watchedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "watchedTimestamp");
      final int _idType = CursorUtil.getColumnIndexOrThrow(_cursor, "idType");
      final int _serviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _seriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
      final int _externalID = CursorUtil.getColumnIndexOrThrow(_cursor, "externalID");
      final List<RecentlyWatchedEntity> _result = new ArrayList<RecentlyWatchedEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments follow RecentlyWatchedEntity's constructor order: bcId, duration, position,
        // timestamp, then the four strings.
        _result.add(new RecentlyWatchedEntity(_cursor.getString(_bcId), _cursor.getLong(_duration),
            _cursor.getLong(_watchedPosition), _cursor.getLong(_watchedTimestamp), _cursor.getString(_idType),
            _cursor.getString(_serviceId), _cursor.getString(_seriesId), _cursor.getString(_externalID)));
      }
      return _result;
    } finally {
      // Runs even when reading throws; after release the query object goes back to Room's pool and
      // must not be touched.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> requiredTypeConverters() {
    return Collections.emptyList();
  }
}
