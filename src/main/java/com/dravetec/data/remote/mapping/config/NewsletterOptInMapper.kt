/*
 * Converts the newsletter opt-in response into the domain NewsletterConfig. It copies the default
 * countries and the newsletter id field for field, with no defaults or checks.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.NewsletterConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.NewsletterOptInResponse

class NewsletterOptInMapper : Mapper<NewsletterOptInResponse, NewsletterConfig>() {
    override fun fromDto(response: NewsletterOptInResponse): NewsletterConfig {
        return NewsletterConfig(
            defaultCountries = response.defaultCountries,
            newsletterId = response.newsletterId,
        )
    }
}
