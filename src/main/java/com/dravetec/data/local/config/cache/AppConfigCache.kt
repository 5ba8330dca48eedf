/*
 * Stores the remote app configuration as JSON through JsonFileCache, which also receives the build
 * version and time provider. The file sits at filesDir/app_config/<network>/app_config.json, so
 * each network keeps its own copy.
 */
package com.dravetec.data.local.config.cache

import android.content.Context
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.common.TimeProvider
import com.dravetec.data.local.cache.JsonFileCache
import com.dravetec.data.remote.model.config.RemoteAppConfigurationResponse
import java.io.File

internal class AppConfigCache(
    context: Context,
    private val localAppConfig: LocalAppConfig,
    envData: TimeProvider
) : JsonFileCache<RemoteAppConfigurationResponse>(
    modelClass = RemoteAppConfigurationResponse::class.java,
    context = context,
    envData = envData,
    buildVersion = localAppConfig.buildVersion
),
    AppConfigurationCache {

    /**
     * SwitcherConfigCache2 uses this same directory, so only the file name keeps the two caches
     * apart.
     */
    override fun getCacheDir(): File =
        File(context.filesDir, "$APP_CONFIG_DIR/${localAppConfig.network}")

    override fun getFileName(): String =
        "$APP_CONFIG_FILE_NAME.json"

    private companion object {
        const val APP_CONFIG_DIR = "app_config"
        const val APP_CONFIG_FILE_NAME = "app_config"
    }
}
