/*
 * Room database implementation backing four tables: access_token, recently_watched, watch_list and
 * Catalog. createOpenHelper wraps a RoomOpenHelper delegate in the helper made by the configured
 * factory. That delegate creates, drops and validates schema version 6 against hand-written table
 * descriptions, and on open it stores the database and starts the invalidation tracker. The
 * tracker observes the same four tables, so its names must stay in step with the CREATE
 * statements. Each DAO accessor lazily builds one implementation bound to this database and caches
 * it in a volatile field, sharing one lock on this.
 */
package com.dravetec.data.db;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import com.dravetec.data.db.access_token.AccessTokenDao;
import com.dravetec.data.db.access_token.AccessTokenDaoImpl;
import com.dravetec.data.db.catalog.CatalogDao;
import com.dravetec.data.db.catalog.CatalogDaoImpl;
import com.dravetec.data.db.recently_watched.RecentlyWatchedDao;
import com.dravetec.data.db.recently_watched.RecentlyWatchedDaoImpl;
import com.dravetec.data.db.watchlist.WatchListDao;
import com.dravetec.data.db.watchlist.WatchListDaoImpl;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Instrumented
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO instances, null until first requested. They are volatile so the unlocked null
     * check in each accessor sees a DAO that another thread fully constructed inside the lock.
     */
    public volatile AccessTokenDao _accessTokenDao;

    public volatile RecentlyWatchedDao _recentlyWatchedDao;

    public volatile WatchListDao _watchListDao;

    public volatile CatalogDao _catalogDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The delegate carries schema version 6, and the first string after it is the same
        // identity value that createAllTables writes into room_master_table. The delegate's
        // callbacks run only when the helper returned below actually opens, creates or upgrades
        // the file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
            // Runs when the database file is new: creates the four data tables, then
            // room_master_table and its single row. IF NOT EXISTS lets a statement be repeated
            // without failing on an existing table.
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // Statements on a platform SQLiteDatabase go through New Relic instrumentation
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // Every access_token column is NOT NULL, and accessToken is the sole primary
                    // key, so one row exists per token string.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `access_token` (`accessToken` TEXT NOT NULL, `tokenType` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `expireIn` INTEGER NOT NULL, `cacheHash` TEXT NOT NULL, `userCashHash` TEXT NOT NULL, PRIMARY KEY(`accessToken`))");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `access_token` (`accessToken` TEXT NOT NULL, `tokenType` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `expireIn` INTEGER NOT NULL, `cacheHash` TEXT NOT NULL, `userCashHash` TEXT NOT NULL, PRIMARY KEY(`accessToken`))");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `recently_watched` (`bcId` TEXT NOT NULL, `duration` INTEGER NOT NULL, `watchedPosition` INTEGER NOT NULL, `watchedTimestamp` INTEGER NOT NULL, `idType` TEXT NOT NULL, `serviceId` TEXT NOT NULL, `seriesId` TEXT NOT NULL, `externalID` TEXT NOT NULL, PRIMARY KEY(`bcId`))");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `recently_watched` (`bcId` TEXT NOT NULL, `duration` INTEGER NOT NULL, `watchedPosition` INTEGER NOT NULL, `watchedTimestamp` INTEGER NOT NULL, `idType` TEXT NOT NULL, `serviceId` TEXT NOT NULL, `seriesId` TEXT NOT NULL, `externalID` TEXT NOT NULL, PRIMARY KEY(`bcId`))");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // In watch_list only nid is NOT NULL. onValidateSchema declares the other
                    // three columns nullable too, and the two must agree or validation fails.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `watch_list` (`nid` TEXT NOT NULL, `type` TEXT, `eventTime` INTEGER, `transcatonId` INTEGER, PRIMARY KEY(`nid`))");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `watch_list` (`nid` TEXT NOT NULL, `type` TEXT, `eventTime` INTEGER, `transcatonId` INTEGER, PRIMARY KEY(`nid`))");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // AUTOINCREMENT makes SQLite hand out ids above any id ever used in the table,
                    // even after rows are deleted.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `Catalog` (`suggest_text_1` TEXT, `suggest_content_type` TEXT, `suggest_text_2` TEXT, `suggest_duration` INTEGER, `suggest_intent_data_id` TEXT, `suggest_result_card_image` TEXT, `suggest_production_year` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `Catalog` (`suggest_text_1` TEXT, `suggest_content_type` TEXT, `suggest_text_2` TEXT, `suggest_duration` INTEGER, `suggest_intent_data_id` TEXT, `suggest_result_card_image` TEXT, `suggest_production_year` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // INSERT OR REPLACE overwrites the row with the same id instead of failing on
                    // the primary key, so the table keeps exactly one identity row.
                    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b55701c042ecdadf750cc991ddf72c6b')");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b55701c042ecdadf750cc991ddf72c6b')");
                }
            }

            // Drops only the four data tables and leaves room_master_table in place. After that,
            // every registered callback is told a destructive migration happened.
            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("DROP TABLE IF EXISTS `access_token`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `access_token`");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("DROP TABLE IF EXISTS `recently_watched`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `recently_watched`");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("DROP TABLE IF EXISTS `watch_list`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `watch_list`");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("DROP TABLE IF EXISTS `Catalog`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `Catalog`");
                }
                // The null check skips notification when no callback list has been set.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    // The size is read once, so the loop runs over the list's length at entry.
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Table creation already happened in createAllTables, so this only forwards the event
            // to the registered callbacks.
            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The open database is stored first so that the invalidation tracker setup and the
                // callbacks after it run against an instance the outer class already holds.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Nothing needs to run after a migration for this schema.
            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers through DBUtil before any migration
                // alters tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // For each table, in the order access_token, recently_watched, watch_list, Catalog,
            // builds the expected TableInfo, reads the actual one with TableInfo.read and compares
            // them. The first mismatch returns a failed result whose message shows both
            // descriptions, so a fault in an earlier table hides any later ones. Success is
            // returned only when all four match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsAccessToken = new HashMap<String, TableInfo.Column>(6);
                // The Column arguments are name, SQL type, whether the column is NOT NULL, its
                // position in the primary key (1 for the single key column, 0 otherwise), a
                // default value (none here), and a creation flag.
                _columnsAccessToken.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 1, null, 1));
                _columnsAccessToken.put("tokenType", new TableInfo.Column("tokenType", "TEXT", true, 0, null, 1));
                _columnsAccessToken.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0, null, 1));
                _columnsAccessToken.put("expireIn", new TableInfo.Column("expireIn", "INTEGER", true, 0, null, 1));
                _columnsAccessToken.put("cacheHash", new TableInfo.Column("cacheHash", "TEXT", true, 0, null, 1));
                _columnsAccessToken.put("userCashHash", new TableInfo.Column("userCashHash", "TEXT", true, 0, null, 1));
                // Empty sets declare that this table is expected to have no foreign keys and no
                // indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccessToken = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccessToken = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAccessToken = new TableInfo("access_token", _columnsAccessToken, _foreignKeysAccessToken, _indicesAccessToken);
                final TableInfo _existingAccessToken = TableInfo.read(_db, "access_token");
                // A mismatch in any column's type, nullability or key position fails validation.
                // For example, if expireIn were stored as TEXT, this branch would return false.
                if (!_infoAccessToken.equals(_existingAccessToken)) {
                    return new RoomOpenHelper.ValidationResult(false, "access_token(com.dravetec.data.db.access_token.entities.AccessTokenEntity).\n"
                            + " Expected:\n" + _infoAccessToken + "\n"
                            + " Found:\n" + _existingAccessToken);
                }
                final HashMap<String, TableInfo.Column> _columnsRecentlyWatched = new HashMap<String, TableInfo.Column>(8);
                _columnsRecentlyWatched.put("bcId", new TableInfo.Column("bcId", "TEXT", true, 1, null, 1));
                _columnsRecentlyWatched.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsRecentlyWatched.put("watchedPosition", new TableInfo.Column("watchedPosition", "INTEGER", true, 0, null, 1));
                _columnsRecentlyWatched.put("watchedTimestamp", new TableInfo.Column("watchedTimestamp", "INTEGER", true, 0, null, 1));
                _columnsRecentlyWatched.put("idType", new TableInfo.Column("idType", "TEXT", true, 0, null, 1));
                _columnsRecentlyWatched.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 0, null, 1));
                _columnsRecentlyWatched.put("seriesId", new TableInfo.Column("seriesId", "TEXT", true, 0, null, 1));
                _columnsRecentlyWatched.put("externalID", new TableInfo.Column("externalID", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentlyWatched = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentlyWatched = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecentlyWatched = new TableInfo("recently_watched", _columnsRecentlyWatched, _foreignKeysRecentlyWatched, _indicesRecentlyWatched);
                final TableInfo _existingRecentlyWatched = TableInfo.read(_db, "recently_watched");
                if (!_infoRecentlyWatched.equals(_existingRecentlyWatched)) {
                    return new RoomOpenHelper.ValidationResult(false, "recently_watched(com.dravetec.data.db.recently_watched.entities.RecentlyWatchedEntity).\n"
                            + " Expected:\n" + _infoRecentlyWatched + "\n"
                            + " Found:\n" + _existingRecentlyWatched);
                }
                final HashMap<String, TableInfo.Column> _columnsWatchList = new HashMap<String, TableInfo.Column>(4);
                _columnsWatchList.put("nid", new TableInfo.Column("nid", "TEXT", true, 1, null, 1));
                // The notNull value is false here, matching the nullable `type` column in the
                // CREATE statement.
                _columnsWatchList.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsWatchList.put("eventTime", new TableInfo.Column("eventTime", "INTEGER", false, 0, null, 1));
                _columnsWatchList.put("transcatonId", new TableInfo.Column("transcatonId", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWatchList = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWatchList = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWatchList = new TableInfo("watch_list", _columnsWatchList, _foreignKeysWatchList, _indicesWatchList);
                final TableInfo _existingWatchList = TableInfo.read(_db, "watch_list");
                if (!_infoWatchList.equals(_existingWatchList)) {
                    return new RoomOpenHelper.ValidationResult(false, "watch_list(com.dravetec.data.db.watchlist.entities.WatchListEntity).\n"
                            + " Expected:\n" + _infoWatchList + "\n"
                            + " Found:\n" + _existingWatchList);
                }
                final HashMap<String, TableInfo.Column> _columnsCatalog = new HashMap<String, TableInfo.Column>(8);
                _columnsCatalog.put("suggest_text_1", new TableInfo.Column("suggest_text_1", "TEXT", false, 0, null, 1));
                _columnsCatalog.put("suggest_content_type", new TableInfo.Column("suggest_content_type", "TEXT", false, 0, null, 1));
                _columnsCatalog.put("suggest_text_2", new TableInfo.Column("suggest_text_2", "TEXT", false, 0, null, 1));
                _columnsCatalog.put("suggest_duration", new TableInfo.Column("suggest_duration", "INTEGER", false, 0, null, 1));
                _columnsCatalog.put("suggest_intent_data_id", new TableInfo.Column("suggest_intent_data_id", "TEXT", false, 0, null, 1));
                _columnsCatalog.put("suggest_result_card_image", new TableInfo.Column("suggest_result_card_image", "TEXT", false, 0, null, 1));
                _columnsCatalog.put("suggest_production_year", new TableInfo.Column("suggest_production_year", "INTEGER", false, 0, null, 1));
                // id is the only NOT NULL Catalog column and is primary key position 1, matching
                // INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL.
                _columnsCatalog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCatalog = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCatalog = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCatalog = new TableInfo("Catalog", _columnsCatalog, _foreignKeysCatalog, _indicesCatalog);
                final TableInfo _existingCatalog = TableInfo.read(_db, "Catalog");
                if (!_infoCatalog.equals(_existingCatalog)) {
                    return new RoomOpenHelper.ValidationResult(false, "Catalog(com.dravetec.data.db.catalog.entities.Catalog).\n"
                            + " Expected:\n" + _infoCatalog + "\n"
                            + " Found:\n" + _existingCatalog);
                }
                // All four tables matched their expected shape, so no message is needed.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b55701c042ecdadf750cc991ddf72c6b", "7d9d180954b082318c7aea1bb0ccdb3b");
        // The helper configuration takes the context and file name from the Room configuration. It
        // also takes _openCallback, so that create, upgrade and open events reach the delegate
        // above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory in the configuration decides the concrete helper class. The helper is
        // returned unopened, and the database file is opened later, on first access.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Empties the four data tables in one transaction.
     */
    @Override
    public void clearAllTables() {
        // Room's check throws if this runs on the main thread, because the deletes block on disk
        // I/O.
        super.assertNotMainThread();
        // The writable database is fetched before the transaction starts, so an open failure
        // leaves no transaction to end.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls back, so either all four tables are emptied or none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `access_token`");
            _db.execSQL("DELETE FROM `recently_watched`");
            _db.execSQL("DELETE FROM `watch_list`");
            // DELETE keeps the table and the AUTOINCREMENT counter. If the last Catalog id was 10,
            // the next insert after clearing still gets 11.
            _db.execSQL("DELETE FROM `Catalog`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty maps mean there are no full-text shadow tables and no views to track. Changes are
        // observed only on the four listed tables, whose names, including the capitalised Catalog,
        // must match the CREATE statements.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "access_token","recently_watched","watch_list","Catalog");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter list supplied by a static method on its
        // implementation.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AccessTokenDao.class, AccessTokenDaoImpl.requiredTypeConverters());
        _typeConvertersMap.put(RecentlyWatchedDao.class, RecentlyWatchedDaoImpl.requiredTypeConverters());
        _typeConvertersMap.put(WatchListDao.class, WatchListDaoImpl.emptyTypeList());
        _typeConvertersMap.put(CatalogDao.class, CatalogDaoImpl.requiredTypeConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required, so an empty set is returned.
        final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<androidx.room.migration.Migration> getAutoMigrations(
            final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
        // The schema defines no auto-migrations, and Arrays.asList with no arguments yields an
        // empty fixed-size list.
        return Arrays.asList();
    }

    /**
     * Double-checked lazy creation. The unlocked read returns the cached DAO cheaply. The second
     * check inside the lock stops two threads that both saw null from each building one. The lock
     * is this database, shared by all four accessors.
     */
    @Override
    public AccessTokenDao accessTokenDao() {
        if (_accessTokenDao != null) {
            return _accessTokenDao;
        } else {
            synchronized(this) {
                if(_accessTokenDao == null) {
                    _accessTokenDao = new AccessTokenDaoImpl(this);
                }
                return _accessTokenDao;
            }
        }
    }

    /**
     * Same lazy, lock-guarded creation as accessTokenDao, cached in _catalogDao.
     */
    @Override
    public CatalogDao catalogDao() {
        if (_catalogDao != null) {
            return _catalogDao;
        } else {
            synchronized(this) {
                if(_catalogDao == null) {
                    _catalogDao = new CatalogDaoImpl(this);
                }
                return _catalogDao;
            }
        }
    }

    /**
     * Same lazy, lock-guarded creation as accessTokenDao, cached in _recentlyWatchedDao.
     */
    @Override
    public RecentlyWatchedDao recentlyWatchedDao() {
        if (_recentlyWatchedDao != null) {
            return _recentlyWatchedDao;
        } else {
            synchronized(this) {
                if(_recentlyWatchedDao == null) {
                    _recentlyWatchedDao = new RecentlyWatchedDaoImpl(this);
                }
                return _recentlyWatchedDao;
            }
        }
    }

    /**
     * Same lazy, lock-guarded creation as accessTokenDao, cached in _watchListDao.
     */
    @Override
    public WatchListDao watchListDao() {
        if (_watchListDao != null) {
            return _watchListDao;
        } else {
            synchronized(this) {
                if(_watchListDao == null) {
                    _watchListDao = new WatchListDaoImpl(this);
                }
                return _watchListDao;
            }
        }
    }
}
