/*
 * Implements the Room database for the channels and programs tables. createOpenHelper hands Room a
 * delegate that creates, drops and validates both tables, writes the identity hash and forwards
 * lifecycle events to any registered callbacks. When the database opens, onOpen stores the handle
 * and starts the invalidation tracker, which watches both tables, before the callbacks run.
 * clearAllTables empties both tables in one transaction, and channelsDao lazily builds one
 * ChannelDaoImpl that all callers share. DDL statements go through New Relic's instrumentation
 * only when the handle is a framework SQLiteDatabase.
 */
package com.dravetec.epg.data.db;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Instrumented
public final class ChannelsDataBase_Impl extends ChannelsDataBase {
    /**
     * Cached DAO. It is volatile so that the unlocked null check in channelsDao sees an instance
     * that another thread has fully built.
     */
    public volatile ChannelsDao _channelsDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate is built for schema version 2. RoomOpenHelper compares that version and the
        // identity hash, given after the delegate with a legacy hash, against what is stored in
        // the file, and chooses between creation, migration and validation.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // New Relic routes statements on a framework database through its instrumentation
                boolean isSqliteDatabase = (Object) _db instanceof SQLiteDatabase;
                if (!isSqliteDatabase) {
                    // channelDbId is the only primary key and channelId is required. Logo and name
                    // may be null.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`channelDbId` INTEGER NOT NULL, `channelId` INTEGER NOT NULL, `channelLogo` TEXT, `channelName` TEXT, PRIMARY KEY(`channelDbId`))");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `channels` (`channelDbId` INTEGER NOT NULL, `channelId` INTEGER NOT NULL, `channelLogo` TEXT, `channelName` TEXT, PRIMARY KEY(`channelDbId`))");
                }
                if (!isSqliteDatabase) {
                    // id is assigned by AUTOINCREMENT and programId is required. channelParentDbId
                    // is a nullable integer with no foreign-key constraint, and the start and end
                    // times are stored as integers.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `programs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `programId` TEXT NOT NULL, `channelParentDbId` INTEGER, `startDateTime` INTEGER, `endDateTime` INTEGER, `programPosterUrl` TEXT, `programTitle` TEXT, `programShowTitle` TEXT, `programGenre` TEXT, `programSNumberENumber` TEXT, `tvContentRating` TEXT, `ttsSpeechText` TEXT)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `programs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `programId` TEXT NOT NULL, `channelParentDbId` INTEGER, `startDateTime` INTEGER, `endDateTime` INTEGER, `programPosterUrl` TEXT, `programTitle` TEXT, `programShowTitle` TEXT, `programGenre` TEXT, `programSNumberENumber` TEXT, `tvContentRating` TEXT, `ttsSpeechText` TEXT)");
                }
                if (!isSqliteDatabase) {
                    // The master table holds the identity hash that Room checks on later opens.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                if (!isSqliteDatabase) {
                    // This hash must equal the identity hash given to RoomOpenHelper. If it
                    // differs, a later open treats the file as a different schema.
                    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f99fbe12b7e3dcac545232601bda800')");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f99fbe12b7e3dcac545232601bda800')");
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the two entity tables and leaves room_master_table in place.
                // Callbacks hear of the destructive migration only after both tables are gone.
                boolean isSqliteDatabase = (Object) _db instanceof SQLiteDatabase;
                if (!isSqliteDatabase) {
                    _db.execSQL("DROP TABLE IF EXISTS `channels`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `channels`");
                }
                if (!isSqliteDatabase) {
                    _db.execSQL("DROP TABLE IF EXISTS `programs`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `programs`");
                }
                // Callbacks are optional, so the list is checked for null before it is walked by
                // index.
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(i)).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a fresh database and only forwards the event to
            // callbacks.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored first, so the tracker setup and every onOpen callback run
                // with the database already in place.
                mDatabase = _db;
                // Tracker setup must finish before callbacks run so that their writes can notify
                // observers of channels and programs.
                ChannelsDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(i)).onOpen(_db);
                    }
                }
            }

            // No work is needed before migrations for this schema.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Builds the expected TableInfo for each table and reads the real one from the file.
            // It returns at the first mismatch, so a bad channels table is reported without
            // programs being checked. An invalid result keeps the database from opening.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsChannels = new HashMap<>(4);
                // The arguments are name, affinity, not-null, primary-key position (1 for the
                // single key column, 0 for the rest), default value and origin flag.
                _columnsChannels.put("channelDbId", new TableInfo.Column("channelDbId", "INTEGER", true, 1, null, 1));
                _columnsChannels.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 0, null, 1));
                _columnsChannels.put("channelLogo", new TableInfo.Column("channelLogo", "TEXT", false, 0, null, 1));
                _columnsChannels.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0, null, 1));
                // Empty sets mean the channels table should carry no foreign keys and no indices.
                HashSet<TableInfo.ForeignKey> _foreignKeysChannels = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesChannels = new HashSet<>(0);
                TableInfo _infoChannels = new TableInfo("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels);
                TableInfo _existingChannels = TableInfo.read(_db, "channels");
                // The message names the entity class and prints both the expected and the found
                // table, for diagnosing a schema drift.
                if (!_infoChannels.equals(_existingChannels)) {
                    return new RoomOpenHelper.ValidationResult(false, "channels(com.dravetec.epg.data.db.entities.ChannelDbEntity).\n Expected:\n" + _infoChannels + "\n Found:\n" + _existingChannels);
                }
                HashMap<String, TableInfo.Column> _columnsPrograms = new HashMap<>(12);
                // id is both not-null and primary-key position 1, matching its AUTOINCREMENT
                // declaration.
                _columnsPrograms.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPrograms.put("programId", new TableInfo.Column("programId", "TEXT", true, 0, null, 1));
                // Stays nullable here because the CREATE statement declares no NOT NULL. Changing
                // one without the other fails validation.
                _columnsPrograms.put("channelParentDbId", new TableInfo.Column("channelParentDbId", "INTEGER", false, 0, null, 1));
                _columnsPrograms.put("startDateTime", new TableInfo.Column("startDateTime", "INTEGER", false, 0, null, 1));
                _columnsPrograms.put("endDateTime", new TableInfo.Column("endDateTime", "INTEGER", false, 0, null, 1));
                _columnsPrograms.put("programPosterUrl", new TableInfo.Column("programPosterUrl", "TEXT", false, 0, null, 1));
                _columnsPrograms.put("programTitle", new TableInfo.Column("programTitle", "TEXT", false, 0, null, 1));
                _columnsPrograms.put("programShowTitle", new TableInfo.Column("programShowTitle", "TEXT", false, 0, null, 1));
                _columnsPrograms.put("programGenre", new TableInfo.Column("programGenre", "TEXT", false, 0, null, 1));
                _columnsPrograms.put("programSNumberENumber", new TableInfo.Column("programSNumberENumber", "TEXT", false, 0, null, 1));
                _columnsPrograms.put("tvContentRating", new TableInfo.Column("tvContentRating", "TEXT", false, 0, null, 1));
                _columnsPrograms.put("ttsSpeechText", new TableInfo.Column("ttsSpeechText", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPrograms = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPrograms = new HashSet<>(0);
                TableInfo _infoPrograms = new TableInfo("programs", _columnsPrograms, _foreignKeysPrograms, _indicesPrograms);
                TableInfo _existingPrograms = TableInfo.read(_db, "programs");
                if (!_infoPrograms.equals(_existingPrograms)) {
                    return new RoomOpenHelper.ValidationResult(false, "programs(com.dravetec.epg.data.db.entities.ProgramDbEntity).\n Expected:\n" + _infoPrograms + "\n Found:\n" + _existingPrograms);
                }
                // Both tables matched, so no message is attached.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9f99fbe12b7e3dcac545232601bda800", "45a89b3d36ab6905c9d130a4858e2dd5")).build());
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database was built to allow it.
        super.assertNotMainThread();
        // The writable handle is fetched before the transaction starts, so both DELETEs run inside
        // the same transaction.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Removes rows only and leaves the tables. With no foreign keys between them, the
            // order of the two deletes is free.
            _db.execSQL("DELETE FROM `channels`");
            _db.execSQL("DELETE FROM `programs`");
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally, so an exception before setTransactionSuccessful rolls back both
            // deletes.
            super.endTransaction();
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views. Only channels and programs are
        // observed for changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "channels", "programs");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // ChannelsDao is the only DAO, so its converter list is the only entry.
        _typeConvertersMap.put(ChannelsDao.class, ChannelDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are needed.
        return new HashSet();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // Returns an empty list, so upgrades rely on migrations supplied elsewhere or on a
        // destructive rebuild.
        return Arrays.asList(new Migration[0]);
    }

    /**
     * Double-checked locking. If two threads make the first call together, both may see null, but
     * only the one inside the lock builds ChannelDaoImpl. The other then finds it set, and both
     * get the same instance.
     */
    @Override
    public ChannelsDao channelsDao() {
        ChannelsDao channelsDao;
        if (this._channelsDao != null) {
            return this._channelsDao;
        }
        synchronized (this) {
            if (this._channelsDao == null) {
                this._channelsDao = new ChannelDaoImpl(this);
            }
            channelsDao = this._channelsDao;
        }
        return channelsDao;
    }
}
