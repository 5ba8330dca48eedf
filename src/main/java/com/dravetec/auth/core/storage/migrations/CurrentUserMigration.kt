/*
 * Moves a user record from a Java-serialized file in the app cache directory into the
 * DataStore-held SavedUser. DataStore first calls shouldMigrate, which only checks that the file
 * exists. migrate then reads and converts the object, and cleanUp deletes the file so later starts
 * skip the migration.
 */
package com.dravetec.auth.core.storage.migrations

import android.content.Context
import androidx.datastore.core.DataMigration
import com.dravetec.auth.core.di.AuthKoinComponent
import com.dravetec.auth.core.storage.mappers.incoming.AuthStateInboundMapper
import com.dravetec.auth.core.storage.model.EmptyUser
import com.dravetec.auth.core.storage.model.SavedUser
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.utils.Logger
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream
import org.koin.core.component.inject

internal class CurrentUserMigration : DataMigration<SavedUser>, AuthKoinComponent {
    /**
     * Resolved lazily through Koin, so the Context is first looked up when userFile is read.
     */
    private val context by inject<Context>()

    private val userFile: File
        get() = File(context.cacheDir, "current_user.bin")

    override suspend fun cleanUp() {
        userFile.delete()
    }

    override suspend fun shouldMigrate(currentData: SavedUser): Boolean = userFile.exists()

    /**
     * currentData is ignored: the stored value is replaced by whatever the file yields, and any
     * read, cast or mapping exception gives EmptyUser(1) instead.
     */
    override suspend fun migrate(currentData: SavedUser): SavedUser {
        return try {
            val model: M15Model = FileInputStream(userFile).use { fis ->
                ObjectInputStream(fis).use {
                    // A file holding another type throws ClassCastException here, which the catch
                    // below handles.
                    it.readObject() as M15Model
                }
            }
            Logger.logDebug(javaClass.simpleName, "migrate - $model")
            AuthStateInboundMapper(1).convert(
                model,
            )
        } catch (e: Exception) {
            Logger.logErrorWithThrowable(
                javaClass.simpleName,
                "failed migrating cache fire to data store",
                e,
            )
            EmptyUser(1)
        }
    }
}
