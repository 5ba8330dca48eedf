/*
 * Exposes catalog rows through a read-only ContentProvider. onCreate binds the shared AppDatabase,
 * and query passes the first selection argument to the catalog DAO as a domain, ignoring uri,
 * projection, selection and sortOrder. Writes and type lookups do nothing.
 */
package com.dravetec.data.local.catalog

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.dravetec.core.utils.Logger
import com.dravetec.data.db.AppDatabase

class CatalogProvider : ContentProvider() {

    var database: AppDatabase? = null

    override fun onCreate(): Boolean {
        // Without a Context the provider reports failed creation and database stays null, so later
        // queries return null.
        val ctx = context ?: return false
        database = AppDatabase.getInstance(ctx)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        Logger.logDebug(
            this::class.java.simpleName,
            "query - $uri , $selection , $selectionArgs"
        )
        return selectionArgs?.firstOrNull()?.let { domain ->
            database?.catalogDao()?.query(domain)
        }
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
