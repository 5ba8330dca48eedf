package com.dravetec.data.db;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.g0;
import androidx.room.p;
import androidx.room.y;
import androidx.sqlite.db.g;
import androidx.sqlite.db.h;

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

/**
 * Ties the tables access_token, recently_watched, watch_list and Catalog to their DAOs. Table
 * names, CREATE TABLE statements and the checks in g must agree with each other.
 */
@Instrumented
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile, so the unsynchronized first read in each DAO getter sees an instance fully built
     * by another thread.
     */
    public volatile AccessTokenDao _accessTokenDao;

    public volatile RecentlyWatchedDao _recentlyWatchedDao;

    public volatile WatchListDao _watchListDao;

    public volatile CatalogDao _catalogDao;

    @Override
    public h h(final p configuration) {
        // The first string after the callback is the same value that a writes into
        // room_master_table, so change both together.
        final g0 _openCallback = new g0(configuration, new g0.a(6) {
            // Creates every table, then the room_master_table row. IF NOT EXISTS lets this run on
            // a file that already holds some of the tables without failing.
            @Override
            public void a(final g _db) {
                // Statements on a platform SQLiteDatabase go through New Relic instrumentation
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // The (Object) cast keeps the instanceof test legal whatever the declared type
                    // of _db. Both branches run the same SQL.
                    _db.u("CREATE TABLE IF NOT EXISTS `access_token` (`accessToken` TEXT NOT NULL, `tokenType` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `expireIn` INTEGER NOT NULL, `cacheHash` TEXT NOT NULL, `userCashHash` TEXT NOT NULL, PRIMARY KEY(`accessToken`))");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `access_token` (`accessToken` TEXT NOT NULL, `tokenType` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `expireIn` INTEGER NOT NULL, `cacheHash` TEXT NOT NULL, `userCashHash` TEXT NOT NULL, PRIMARY KEY(`accessToken`))");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // bcId is the primary key, so recently_watched holds at most one row per bcId.
                    _db.u("CREATE TABLE IF NOT EXISTS `recently_watched` (`bcId` TEXT NOT NULL, `duration` INTEGER NOT NULL, `watchedPosition` INTEGER NOT NULL, `watchedTimestamp` INTEGER NOT NULL, `idType` TEXT NOT NULL, `serviceId` TEXT NOT NULL, `seriesId` TEXT NOT NULL, `externalID` TEXT NOT NULL, PRIMARY KEY(`bcId`))");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `recently_watched` (`bcId` TEXT NOT NULL, `duration` INTEGER NOT NULL, `watchedPosition` INTEGER NOT NULL, `watchedTimestamp` INTEGER NOT NULL, `idType` TEXT NOT NULL, `serviceId` TEXT NOT NULL, `seriesId` TEXT NOT NULL, `externalID` TEXT NOT NULL, PRIMARY KEY(`bcId`))");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // Only nid is NOT NULL; type, eventTime and transcatonId may be null. In g
                    // these columns carry false where the NOT NULL columns carry true.
                    _db.u("CREATE TABLE IF NOT EXISTS `watch_list` (`nid` TEXT NOT NULL, `type` TEXT, `eventTime` INTEGER, `transcatonId` INTEGER, PRIMARY KEY(`nid`))");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `watch_list` (`nid` TEXT NOT NULL, `type` TEXT, `eventTime` INTEGER, `transcatonId` INTEGER, PRIMARY KEY(`nid`))");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // With AUTOINCREMENT, SQLite never hands out the id of a deleted Catalog row
                    // again.
                    _db.u("CREATE TABLE IF NOT EXISTS `Catalog` (`suggest_text_1` TEXT, `suggest_content_type` TEXT, `suggest_text_2` TEXT, `suggest_duration` INTEGER, `suggest_intent_data_id` TEXT, `suggest_result_card_image` TEXT, `suggest_production_year` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `Catalog` (`suggest_text_1` TEXT, `suggest_content_type` TEXT, `suggest_text_2` TEXT, `suggest_duration` INTEGER, `suggest_intent_data_id` TEXT, `suggest_result_card_image` TEXT, `suggest_production_year` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // The fixed id together with INSERT OR REPLACE keeps a single row here however
                    // often this runs.
                    _db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b55701c042ecdadf750cc991ddf72c6b')");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b55701c042ecdadf750cc991ddf72c6b')");
                }
            }

            // Drops the four data tables but leaves room_master_table in place, then passes _db to
            // b of every entry in h.
            @Override
            public void b(final g _db) {
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.u("DROP TABLE IF EXISTS `access_token`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `access_token`");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.u("DROP TABLE IF EXISTS `recently_watched`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `recently_watched`");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.u("DROP TABLE IF EXISTS `watch_list`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `watch_list`");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.u("DROP TABLE IF EXISTS `Catalog`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `Catalog`");
                }
                // h may be null. The size is read once before the loop, so entries added while it
                // runs are not visited.
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            // Touches no tables; it only forwards _db to a of each entry in h, when h is set.
            @Override
            public void c(final g _db) {
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            // a is assigned before w runs and before the entries of h are called, so anything
            // reading a from then on gets this _db.
            @Override
            public void d(final g _db) {
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.w(_db);
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(final g _db) {
            }

            @Override
            public void f(final g _db) {
                androidx.room.util.c.b(_db);
            }

            // Compares each table read from _db with the description built here. It returns false
            // at the first mismatch, with Expected and Found in the message, and returns true only
            // after all four tables match.
            @Override
            public g0.b g(final g _db) {
                final HashMap<String, androidx.room.util.g.a> _columnsAccessToken = new HashMap<String, androidx.room.util.g.a>(6);
                // Each entry repeats a column from the access_token CREATE TABLE in a. NOT NULL
                // columns carry true, and the primary key carries 1 in the fourth argument where
                // the others carry 0.
                _columnsAccessToken.put("accessToken", new androidx.room.util.g.a("accessToken", "TEXT", true, 1, null, 1));
                _columnsAccessToken.put("tokenType", new androidx.room.util.g.a("tokenType", "TEXT", true, 0, null, 1));
                _columnsAccessToken.put("refreshToken", new androidx.room.util.g.a("refreshToken", "TEXT", true, 0, null, 1));
                _columnsAccessToken.put("expireIn", new androidx.room.util.g.a("expireIn", "INTEGER", true, 0, null, 1));
                _columnsAccessToken.put("cacheHash", new androidx.room.util.g.a("cacheHash", "TEXT", true, 0, null, 1));
                _columnsAccessToken.put("userCashHash", new androidx.room.util.g.a("userCashHash", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.util.g.b> _foreignKeysAccessToken = new HashSet<androidx.room.util.g.b>(0);
                final HashSet<androidx.room.util.g.d> _indicesAccessToken = new HashSet<androidx.room.util.g.d>(0);
                final androidx.room.util.g _infoAccessToken = new androidx.room.util.g("access_token", _columnsAccessToken, _foreignKeysAccessToken, _indicesAccessToken);
                final androidx.room.util.g _existingAccessToken = androidx.room.util.g.a(_db, "access_token");
                // The message names the table and its entity class, then prints the expected and
                // found descriptions in that order.
                if (!_infoAccessToken.equals(_existingAccessToken)) {
                    return new g0.b(false, "access_token(com.dravetec.data.db.access_token.entities.AccessTokenEntity).\n"
                            + " Expected:\n" + _infoAccessToken + "\n"
                            + " Found:\n" + _existingAccessToken);
                }
                final HashMap<String, androidx.room.util.g.a> _columnsRecentlyWatched = new HashMap<String, androidx.room.util.g.a>(8);
                _columnsRecentlyWatched.put("bcId", new androidx.room.util.g.a("bcId", "TEXT", true, 1, null, 1));
                _columnsRecentlyWatched.put("duration", new androidx.room.util.g.a("duration", "INTEGER", true, 0, null, 1));
                _columnsRecentlyWatched.put("watchedPosition", new androidx.room.util.g.a("watchedPosition", "INTEGER", true, 0, null, 1));
                _columnsRecentlyWatched.put("watchedTimestamp", new androidx.room.util.g.a("watchedTimestamp", "INTEGER", true, 0, null, 1));
                _columnsRecentlyWatched.put("idType", new androidx.room.util.g.a("idType", "TEXT", true, 0, null, 1));
                _columnsRecentlyWatched.put("serviceId", new androidx.room.util.g.a("serviceId", "TEXT", true, 0, null, 1));
                _columnsRecentlyWatched.put("seriesId", new androidx.room.util.g.a("seriesId", "TEXT", true, 0, null, 1));
                _columnsRecentlyWatched.put("externalID", new androidx.room.util.g.a("externalID", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.util.g.b> _foreignKeysRecentlyWatched = new HashSet<androidx.room.util.g.b>(0);
                final HashSet<androidx.room.util.g.d> _indicesRecentlyWatched = new HashSet<androidx.room.util.g.d>(0);
                final androidx.room.util.g _infoRecentlyWatched = new androidx.room.util.g("recently_watched", _columnsRecentlyWatched, _foreignKeysRecentlyWatched, _indicesRecentlyWatched);
                final androidx.room.util.g _existingRecentlyWatched = androidx.room.util.g.a(_db, "recently_watched");
                if (!_infoRecentlyWatched.equals(_existingRecentlyWatched)) {
                    return new g0.b(false, "recently_watched(com.dravetec.data.db.recently_watched.entities.RecentlyWatchedEntity).\n"
                            + " Expected:\n" + _infoRecentlyWatched + "\n"
                            + " Found:\n" + _existingRecentlyWatched);
                }
                final HashMap<String, androidx.room.util.g.a> _columnsWatchList = new HashMap<String, androidx.room.util.g.a>(4);
                // Keep these entries in step with the watch_list CREATE TABLE in a. nid is the
                // only column carrying true and the only one carrying 1.
                _columnsWatchList.put("nid", new androidx.room.util.g.a("nid", "TEXT", true, 1, null, 1));
                _columnsWatchList.put("type", new androidx.room.util.g.a("type", "TEXT", false, 0, null, 1));
                _columnsWatchList.put("eventTime", new androidx.room.util.g.a("eventTime", "INTEGER", false, 0, null, 1));
                _columnsWatchList.put("transcatonId", new androidx.room.util.g.a("transcatonId", "INTEGER", false, 0, null, 1));
                final HashSet<androidx.room.util.g.b> _foreignKeysWatchList = new HashSet<androidx.room.util.g.b>(0);
                final HashSet<androidx.room.util.g.d> _indicesWatchList = new HashSet<androidx.room.util.g.d>(0);
                final androidx.room.util.g _infoWatchList = new androidx.room.util.g("watch_list", _columnsWatchList, _foreignKeysWatchList, _indicesWatchList);
                final androidx.room.util.g _existingWatchList = androidx.room.util.g.a(_db, "watch_list");
                if (!_infoWatchList.equals(_existingWatchList)) {
                    return new g0.b(false, "watch_list(com.dravetec.data.db.watchlist.entities.WatchListEntity).\n"
                            + " Expected:\n" + _infoWatchList + "\n"
                            + " Found:\n" + _existingWatchList);
                }
                final HashMap<String, androidx.room.util.g.a> _columnsCatalog = new HashMap<String, androidx.room.util.g.a>(8);
                _columnsCatalog.put("suggest_text_1", new androidx.room.util.g.a("suggest_text_1", "TEXT", false, 0, null, 1));
                _columnsCatalog.put("suggest_content_type", new androidx.room.util.g.a("suggest_content_type", "TEXT", false, 0, null, 1));
                _columnsCatalog.put("suggest_text_2", new androidx.room.util.g.a("suggest_text_2", "TEXT", false, 0, null, 1));
                _columnsCatalog.put("suggest_duration", new androidx.room.util.g.a("suggest_duration", "INTEGER", false, 0, null, 1));
                _columnsCatalog.put("suggest_intent_data_id", new androidx.room.util.g.a("suggest_intent_data_id", "TEXT", false, 0, null, 1));
                _columnsCatalog.put("suggest_result_card_image", new androidx.room.util.g.a("suggest_result_card_image", "TEXT", false, 0, null, 1));
                _columnsCatalog.put("suggest_production_year", new androidx.room.util.g.a("suggest_production_year", "INTEGER", false, 0, null, 1));
                // id is the only Catalog column carrying true, matching its NOT NULL in a, and it
                // carries 1 like the other primary keys.
                _columnsCatalog.put("id", new androidx.room.util.g.a("id", "INTEGER", true, 1, null, 1));
                final HashSet<androidx.room.util.g.b> _foreignKeysCatalog = new HashSet<androidx.room.util.g.b>(0);
                final HashSet<androidx.room.util.g.d> _indicesCatalog = new HashSet<androidx.room.util.g.d>(0);
                final androidx.room.util.g _infoCatalog = new androidx.room.util.g("Catalog", _columnsCatalog, _foreignKeysCatalog, _indicesCatalog);
                final androidx.room.util.g _existingCatalog = androidx.room.util.g.a(_db, "Catalog");
                if (!_infoCatalog.equals(_existingCatalog)) {
                    return new g0.b(false, "Catalog(com.dravetec.data.db.catalog.entities.Catalog).\n"
                            + " Expected:\n" + _infoCatalog + "\n"
                            + " Found:\n" + _existingCatalog);
                }
                return new g0.b(true, null);
            }
        }, "b55701c042ecdadf750cc991ddf72c6b", "7d9d180954b082318c7aea1bb0ccdb3b");
        // The helper is built from configuration.b, configuration.c and the callback above, and
        // configuration.a creates it.
        final h.b _sqliteConfig = androidx.sqlite.db.h.b.a(configuration.b)
                .c(configuration.c)
                .b(_openCallback)
                .a();
        final h _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    /**
     * The table names must match those created in a. Both maps are empty, and a creates no views.
     */
    @Override
    public y g() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new y(this, _shadowTablesMap, _viewTables, "access_token","recently_watched","watch_list","Catalog");
    }

    /**
     * Maps each DAO interface to the list its implementation reports, with WatchListDao using
     * emptyTypeList instead of requiredTypeConverters. A new map is built on every call.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> p() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AccessTokenDao.class, AccessTokenDaoImpl.requiredTypeConverters());
        _typeConvertersMap.put(RecentlyWatchedDao.class, RecentlyWatchedDaoImpl.requiredTypeConverters());
        _typeConvertersMap.put(WatchListDao.class, WatchListDaoImpl.emptyTypeList());
        _typeConvertersMap.put(CatalogDao.class, CatalogDaoImpl.requiredTypeConverters());
        return _typeConvertersMap;
    }

    /**
     * Returns a new, empty set on each call.
     */
    @Override
    public Set<Class<? extends androidx.room.migration.a>> o() {
        final HashSet<Class<? extends androidx.room.migration.a>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.a>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<androidx.room.migration.b> j(
            final Map<Class<? extends androidx.room.migration.a>, androidx.room.migration.a> autoMigrationSpecsMap) {
        // Arrays.asList() with no arguments gives an empty fixed-size list, and add or remove on
        // it throws UnsupportedOperationException.
        return Arrays.asList();
    }

    /**
     * Creates at most one AccessTokenDaoImpl per database instance. The other three getters follow
     * the same double-checked pattern.
     */
    @Override
    public AccessTokenDao accessTokenDao() {
        if (_accessTokenDao != null) {
            return _accessTokenDao;
        } else {
            // The null test is repeated under the lock, so two threads that both saw null still
            // create only one instance.
            synchronized(this) {
                if(_accessTokenDao == null) {
                    _accessTokenDao = new AccessTokenDaoImpl(this);
                }
                return _accessTokenDao;
            }
        }
    }

    /**
     * Same locking as accessTokenDao, guarding _catalogDao.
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
