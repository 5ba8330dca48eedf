/*
 * Converts the three download expiry values from seconds to milliseconds, leaving any missing one
 * null.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.AppConfigSettings
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.ConstantsResponse
import java.util.concurrent.TimeUnit

class DownloadsMapper :
    Mapper<ConstantsResponse.DownloadsResponse, AppConfigSettings.AppConfigSettingsItem>() {
    /**
     * For example a downloadedExpiration of 86400 seconds becomes 86,400,000 milliseconds;
     * TimeUnit.toMillis clamps results beyond Long range instead of overflowing, and
     * expiresInLabel is stored as labelExpiration.
     */
    override fun ConstantsResponse.DownloadsResponse.fromDto(): AppConfigSettings.AppConfigSettingsItem {
        // Values arrive in seconds and are stored in milliseconds
        return AppConfigSettings.AppConfigSettingsItem(
            downloadedExpiration = downloadedExpiration?.let { TimeUnit.SECONDS.toMillis(it.toLong()) },
            playedExpiration = playedExpiration?.let { TimeUnit.SECONDS.toMillis(it.toLong()) },
            labelExpiration = expiresInLabel?.let { TimeUnit.SECONDS.toMillis(it.toLong()) },
        )
    }
}
