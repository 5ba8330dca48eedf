/*
 * Stores and reads typed settings in the shared preferences DataStore. Writes go through save,
 * which picks a typed key from the value's runtime type, and put runs save on a background scope.
 * Reads go through observe, which derives the key type from the default value with createKey and
 * wraps the store's data flow in ValueFlow. getSingle turns that flow into an RxJava Flowable. A
 * saved value is found only when read with a default of the same type.
 */
package com.dravetec.data.repository

import android.annotation.SuppressLint
import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.dravetec.data.di.KoinAware
import com.dravetec.domain.repository.CacheRepository
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlowable

internal class PreferencesRepositoryImpl(
    private val context: Context,
) : CacheRepository, KoinAware {
    private val dataStore = context.PreferenceDataStore
    /**
     * SupervisorJob keeps one failed write from cancelling the scope and later writes.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Removes every key and suspends until the store has been rewritten.
     */
    override suspend fun clear() {
        dataStore.edit { it.clear() }
    }

    /**
     * Returns before the write happens, so an error such as an unsupported type surfaces inside
     * the coroutine, not to the caller.
     */
    override fun put(keyName: String, value: Any?) {
        scope.launch {
            save(key = keyName, value = value)
        }
    }

    override suspend fun save(
        key: String,
        value: Any?,
    ) {
        // null is stored as an empty string under a string key, so save("name", null) later reads
        // back as "". Any other type, Set included, throws.
        when (value) {
            is Int -> dataStore.edit { it[intPreferencesKey(key)] = value }
            is Long -> dataStore.edit { it[longPreferencesKey(key)] = value }
            is Double -> dataStore.edit { it[doublePreferencesKey(key)] = value }
            is Float -> dataStore.edit { it[floatPreferencesKey(key)] = value }
            is Boolean -> dataStore.edit { it[booleanPreferencesKey(key)] = value }
            is String, null -> dataStore.edit { it[stringPreferencesKey(key)] = value as? String ?: "" }
            else -> throw UnsupportedOperationException("Not implemented")
        }
    }

    /**
     * Maps the runtime type to a key kind, e.g. createKey("count", 5) gives an Int key and null
     * gives a String key.
     */
    fun <T : Any> createKey(
        key: String,
        value: T?,
    ): Preferences.Key<*> {
        return when (value) {
            is Int -> intPreferencesKey(key)
            is Long -> longPreferencesKey(key)
            is Float -> floatPreferencesKey(key)
            is Double -> doublePreferencesKey(key)
            is Boolean -> booleanPreferencesKey(key)
            is String -> stringPreferencesKey(key)
            null -> stringPreferencesKey(key)
            is Set<*> -> stringSetPreferencesKey(key)
            else -> throw UnsupportedOperationException("Not implemented")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> observe(
        key: String,
        defaultValue: T,
    ): Flow<T> {
        // ValueFlow emits the non-null default when the key is missing, so this flow never yields
        // null.
        return ValueFlow(
            upstream = dataStore.data,
            key = createKey(key, defaultValue),
            defaultValue = defaultValue,
        ) as Flow<T>
    }

    override fun <T : Any> getSingle(
        key: String,
        defaultValue: T,
    ): Flowable<T> {
        // T is taken from the type of defaultValue.
        return observe(key, defaultValue).asFlowable()
    }
}
