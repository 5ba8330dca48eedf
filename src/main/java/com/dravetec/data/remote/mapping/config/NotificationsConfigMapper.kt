/*
 * Converts the notifications section of the constants response into the domain notifications
 * config. The maximum counts for normal and small screens and the disappear delay are copied
 * unchanged, with no bounds or defaults applied.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.AppConfigSettings
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.ConstantsResponse

class NotificationsConfigMapper :
    Mapper<ConstantsResponse.NotificationsResponse, AppConfigSettings.NotificationsConfig>() {
    override fun fromDto(response: ConstantsResponse.NotificationsResponse):
        AppConfigSettings.NotificationsConfig {
        return AppConfigSettings.NotificationsConfig(
            maxNotifications = response.maxNotifications,
            maxNotificationsSmallScreen = response.maxNotificationsSmallScreen,
            disappearDelay = response.disappearDelay,
        )
    }
}
