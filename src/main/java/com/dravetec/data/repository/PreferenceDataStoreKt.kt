/*
 * Provides one shared preferences DataStore, stored under the name settings, that any Context can
 * reach.
 */
package com.dravetec.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.PreferenceDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
