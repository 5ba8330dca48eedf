/*
 * Converts SavedUser to and from UTF-8 JSON for DataStore through the sealed-class serializer, so
 * the concrete subtype is kept. Failed reads fall back to EmptyUser with the given version, while
 * write errors reach DataStore.
 */
package com.dravetec.auth.core.storage.serializers

import androidx.datastore.core.Serializer
import com.dravetec.auth.core.storage.model.EmptyUser
import com.dravetec.auth.core.storage.model.SavedUser
import com.dravetec.core.utils.Logger
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

internal class UserFileSerializer(private val version: Int) : Serializer<SavedUser> {
    /**
     * DataStore uses this value when no file has been written yet.
     */
    override val defaultValue: SavedUser = EmptyUser(version)

    override suspend fun readFrom(input: InputStream): SavedUser {
        return try {
            // Malformed JSON or an unknown subtype becomes EmptyUser(version), so the store never
            // fails on a bad file.
            Json.decodeFromStream(SavedUser.serializer(), input)
        } catch (e: Exception) {
            Logger.logErrorWithThrowable(javaClass.simpleName, "Error while reading user from file", e)
            EmptyUser(version)
        }
    }

    override suspend fun writeTo(t: SavedUser, output: OutputStream) {
        // Encoding errors are logged and rethrown.
        try {
            output.write(Json.encodeToString(SavedUser.serializer(), t).encodeToByteArray())
        } catch (e: Exception) {
            Logger.logErrorWithThrowable(javaClass.simpleName, "Error while writing user to file", e)
            throw e
        }
    }
}
