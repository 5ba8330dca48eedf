/*
 * Stores string pairs in a private SharedPreferences file named after the package and opened
 * through the application context.
 */
package com.dravetec.data.remote.source

import android.content.Context
import com.dravetec.data.remote.KeyValueStore

class PreferencesStore(private val context: Context) : KeyValueStore {
    private val preferences =
        context.applicationContext.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    override fun put(key: String, value: String) {
        preferences
            .edit()
            .putString(key, value)
            .commit()
    }

    override fun get(key: String): String? {
        // Returns null for an absent key.
        return preferences.getString(key, null)
    }
}
