/*
 * Stores the switcher configuration as JSON through JsonFileCache, which also receives the build
 * version and time provider, at filesDir/app_config/<network>/switcher_app_config.json.
 */
package com.dravetec.data.local.config.cache

import android.content.Context
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.common.TimeProvider
import com.dravetec.data.local.cache.JsonFileCache
import com.dravetec.data.remote.model.config.SwitcherConfigResponse
import java.io.File

internal class SwitcherConfigCache2(
    context: Context,
    private val localAppConfig: LocalAppConfig,
    envData: TimeProvider
) : JsonFileCache<SwitcherConfigResponse>(
    modelClass = SwitcherConfigResponse::class.java,
    context = context,
    envData = envData,
    buildVersion = localAppConfig.buildVersion
),
    SwitcherConfigCache {

    /**
     * The network name becomes a subdirectory, so each network reads its own file rather than
     * another network's data.
     */
    override fun getCacheDir(): File =
        File(context.filesDir, "$APP_CONFIG_DIR/${localAppConfig.network}")

    /**
     * AppConfigCache shares this directory, and this distinct name keeps the two files from
     * overwriting each other.
     */
    override fun getFileName(): String =
        "$SWITCHER_APP_CONFIG_FILE_NAME.json"

    private companion object {
        const val APP_CONFIG_DIR = "app_config"
        const val SWITCHER_APP_CONFIG_FILE_NAME = "switcher_app_config"
    }
}
