/*
 * Builds the bookmarks header config from the response's API key, turning a missing key into an
 * empty string.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.BookmarksHeaderConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.BookmarksHeaderResponse

class BookmarksHeaderMapper : Mapper<BookmarksHeaderResponse, BookmarksHeaderConfig>() {
    override fun BookmarksHeaderResponse.fromDto(): BookmarksHeaderConfig = BookmarksHeaderConfig(apiKey.orEmpty())
}
