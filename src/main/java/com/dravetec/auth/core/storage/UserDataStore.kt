/*
 * Declares a Context-level DataStore holding the current user in a JSON file, encoded by
 * UserFileSerializer, with CurrentUserMigration run before first access.
 */
package com.dravetec.auth.core.storage

import android.content.Context
import androidx.datastore.dataStore
import com.dravetec.auth.core.storage.migrations.CurrentUserMigration
import com.dravetec.auth.core.storage.serializers.UserFileSerializer

internal val Context.userDataStore by dataStore(
    fileName = "current_user.json",
    serializer = UserFileSerializer(1),
    produceMigrations = {
        listOf(CurrentUserMigration())
    }
)
