/*
 * Implements the session store on a string key-value store. Booleans are saved as "true"/"false"
 * strings and parsed back, and credentials are written by saveCredentials, then read back by
 * getToken and getUserId.
 */
package com.dravetec.data.repository

import com.dravetec.data.remote.KeyValueStore
import com.dravetec.domain.repository.SessionStore

/**
 * Repository for session store.
 */
class PreferencesRepository(
    private val preferencesDataSource: KeyValueStore,
): SessionStore {
    override fun setLoggedIn(loggedIn: Boolean) {
        // Read back by isLoggedIn under the same key.
        preferencesDataSource.put("analytics_mode", loggedIn.toString())
    }

    override fun getToken(): String? {
        // Returns the environment value written by saveCredentials.
        return preferencesDataSource.get("selected_environment")
    }

    override fun setRememberMe(rememberMe: Boolean) {
        preferencesDataSource.put("adobe_prod_only", rememberMe.toString())
    }

    override fun isLoggedIn(): Boolean? {
        // Returns null when the key was never written. Any stored text other than "true" (ignoring
        // case) reads as false.
        return preferencesDataSource.get("analytics_mode")?.toBoolean()
    }

    /**
     * Returns the environmentName value written by saveCredentials.
     */
    override fun getUserId(): String? {
        return preferencesDataSource.get("selected_environment_name")
    }

    /**
     * Each argument is written only when non-null, so passing null leaves the previously stored
     * value unchanged.
     */
    override fun saveCredentials(
        environment: String?,
        environmentName: String?,
        configUrl: String?
    ) {
        environment?.let {
            preferencesDataSource.put("selected_environment", it)
        }
        environmentName?.let {
            preferencesDataSource.put("selected_environment_name", it)
        }
        configUrl?.let {
            preferencesDataSource.put("config_url", it)
        }
    }

    override fun isRememberMe(): Boolean? {
        return preferencesDataSource.get("adobe_prod_only")?.toBoolean()
    }
}
