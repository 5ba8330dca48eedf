/*
 * Builds the app settings from the constants response by handing each of its four sections,
 * downloads, notifications, cache and presentation, to its own mapper; the cache section lands
 * under caching, which the request interceptor reads.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.AppConfigSettings
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.ConstantsResponse

class ConstantsMapper : Mapper<ConstantsResponse, AppConfigSettings>() {
    override fun ConstantsResponse.fromDto(): AppConfigSettings {
        return AppConfigSettings(
            downloads = DownloadsMapper().convertNullable(downloads),
            notifications = NotificationsConfigMapper().convertNullable(notifications),
            caching = CachingMapper().convertNullable(cache),
            presentation = PresentationMapper().convertNullable(presentation),
        )
    }
}
