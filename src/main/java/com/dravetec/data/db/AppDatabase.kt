/*
 * Holds the Room database that hands out the DAOs for catalog items, access tokens, the watch list
 * and recently watched items. Callers get the one database through the companion's getInstance,
 * which passes a Context to the builder below.
 */
package com.dravetec.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dravetec.core.utils.SynchronizedLazy
import com.dravetec.data.db.access_token.AccessTokenDao
import com.dravetec.data.db.catalog.CatalogDao
import com.dravetec.data.db.recently_watched.RecentlyWatchedDao
import com.dravetec.data.db.watchlist.WatchListDao

abstract class AppDatabase() : RoomDatabase() {
    abstract fun catalogDao(): CatalogDao
    abstract fun accessTokenDao(): AccessTokenDao
    abstract fun watchListDao(): WatchListDao
    abstract fun recentlyWatchedDao(): RecentlyWatchedDao

    companion object : SynchronizedLazy<AppDatabase, Context>({
        /**
         * The lambda receives the Context as this and builds a database file named app_database.
         * When the schema version changes without a migration, Room drops and recreates the
         * tables, so stored rows are lost.
         */
        Room.databaseBuilder(this, AppDatabase::class.java, "app_database")
            .fallbackToDestructiveMigration()
            .build()
    }) {
        // Passes the context to getValue inherited from SynchronizedLazy, which returns the
        // AppDatabase.
        fun getInstance(context: Context): AppDatabase = getValue(context)
    }
}
