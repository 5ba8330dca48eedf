/*
 * Implements the memberless AccessTokenDao over a RoomDatabase; it only keeps the database and
 * declares no type converters.
 */
package com.dravetec.data.db.access_token;

import androidx.room.RoomDatabase;
import java.util.Collections;
import java.util.List;

public final class AccessTokenDaoImpl implements AccessTokenDao {
  private final RoomDatabase __db;

  public AccessTokenDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> requiredTypeConverters() {
    return Collections.emptyList();
  }
}
