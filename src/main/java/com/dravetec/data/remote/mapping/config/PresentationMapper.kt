/*
 * Converts the presentation section of the constants response into the domain presentation config.
 * Only the debouncer delay is carried over, copied as is without defaults or range checks.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.AppConfigSettings
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.ConstantsResponse

class PresentationMapper : Mapper<ConstantsResponse.PresentationResponse, AppConfigSettings.PresentationConfig>() {
    override fun fromDto(response: ConstantsResponse.PresentationResponse): AppConfigSettings.PresentationConfig {
        return AppConfigSettings.PresentationConfig(
            debouncerDelay = response.debouncerDelay,
        )
    }
}
