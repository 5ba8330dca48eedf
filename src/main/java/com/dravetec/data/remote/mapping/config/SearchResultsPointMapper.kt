/*
 * Maps a search-results entry point response to its domain config. The nested navigation is
 * flattened into an EntryPointConfig holding a screen name and a screen id, and the content type
 * is kept.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.EntryPointConfig
import com.dravetec.core.base_domain.model.config.SearchResultsPointConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.SearchResultsPointResponse

class SearchResultsPointMapper : Mapper<SearchResultsPointResponse, SearchResultsPointConfig>() {
    override fun fromDto(response: SearchResultsPointResponse): SearchResultsPointConfig {
        // Because of the safe calls, a missing navigation or request gives null fields, but an
        // EntryPointConfig is still built.
        val config = EntryPointConfig(
            screenName = response.navigation?.microAppType,
            screenID = response.navigation?.request?.endpoint,
        )
        return SearchResultsPointConfig(
            contentType = response.contentType,
            navigation = config,
        )
    }
}
