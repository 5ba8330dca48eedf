/*
 * Implements WatchListDao against the watch_list table of a Room database. insertAll and insertOne
 * write rows through one insertion adapter, deleteByNid and deleteAll run reusable prepared
 * statements, and observeAll reads every row into WatchListEntity objects, newest eventTime first.
 * Each write runs inside its own database transaction, so a failure rolls back that call's
 * changes. All four columns (nid, type, eventTime and transcatonId) may be NULL, and they map to
 * and from Java nulls on both the write and read paths.
 */
package com.dravetec.data.db.watchlist;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dravetec.data.db.watchlist.entities.WatchListEntity;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class WatchListDaoImpl implements WatchListDao {
  public final RoomDatabase __db;

  /**
   * Writes entities with INSERT OR REPLACE, so a row that collides with an existing row on a
   * unique or primary key replaces it instead of failing.
   */
  public final EntityInsertionAdapter<WatchListEntity> __insertAdapterOfWatchListEntity;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands it out through acquire; callers
   * must release it afterwards so the next call can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByNid;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WatchListDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfWatchListEntity = new EntityInsertionAdapter<WatchListEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `watch_list` (`nid`,`type`,`eventTime`,`transcatonId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final WatchListEntity entity) {
        // The four placeholders follow the column list order, nid at 1 through transcatonId at 4;
        // a null field binds SQL NULL instead of a value.
        if (entity.getNid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getNid());
        }
        if (entity.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getType());
        }
        if (entity.getEventTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getEventTime());
        }
        if (entity.getTranscatonId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getTranscatonId());
        }
      }
    };
    this.__preparedStmtOfDeleteByNid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM watch_list WHERE nid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM watch_list";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final WatchListEntity... items) {
    // Throws if the current thread is inside a Room suspending transaction, where a blocking call
    // like this one is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in under one transaction. If any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the whole batch; an empty array commits nothing.
      __insertAdapterOfWatchListEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOne(final WatchListEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row, or -1 if the statement reports that no row
      // was inserted.
      final long _result = __insertAdapterOfWatchListEntity.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByNid(final String nid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNid.acquire();
    // nid = NULL is never true in SQL, so a null nid deletes no rows.
    if (nid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, nid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction even when the delete fails, so the shared statement is never
      // left checked out.
      __preparedStmtOfDeleteByNid.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the table itself stays.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<WatchListEntity>> observeAll() {
    // Under DESC, rows with a NULL eventTime come last, because SQLite sorts NULL below every
    // other value.
    final String _sql = "SELECT * FROM watch_list ORDER BY eventTime DESC";
    // The query has no placeholders, hence zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs on each subscription.
    return Single.fromCallable(new Callable<List<WatchListEntity>>() {
      @Override
      public List<WatchListEntity> call() throws Exception {
        // Runs on whatever thread subscribes. false skips copying the cursor into memory, and null
        // passes no cancellation signal.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop; a missing column throws
          // instead of reading a wrong index.
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
          final int _cursorIndexOfTranscatonId = CursorUtil.getColumnIndexOrThrow(_cursor, "transcatonId");
          // Sized to the row count so the list never grows during the loop.
          final List<WatchListEntity> _result = new ArrayList<WatchListEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(_cursorIndexOfNid)) {
              _item = null;
            } else {
              _item = _cursor.getString(_cursorIndexOfNid);
            }
            final String _item_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item_1 = null;
            } else {
              _item_1 = _cursor.getString(_cursorIndexOfType);
            }
            final Long _item_2;
            if (_cursor.isNull(_cursorIndexOfEventTime)) {
              _item_2 = null;
            } else {
              _item_2 = _cursor.getLong(_cursorIndexOfEventTime);
            }
            final Integer _item_3;
            if (_cursor.isNull(_cursorIndexOfTranscatonId)) {
              _item_3 = null;
            } else {
              _item_3 = _cursor.getInt(_cursorIndexOfTranscatonId);
            }
            // Arguments follow the order nid, type, eventTime, transcatonId, matching the columns
            // read above.
            _result.add(new WatchListEntity(_item,_item_1,_item_2,_item_3));
          }
          return _result;
        } finally {
          // Closed on both success and exception so the cursor's resources are freed.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Returns an empty, immutable list that names no classes.
   */
  public static List<Class<?>> emptyTypeList() {
    return Collections.emptyList();
  }
}
