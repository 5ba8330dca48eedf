/*
 * Maps remote navigation data to the domain navigation model. The companion also holds the request
 * URL rule, which ContentCompilerModuleMapper calls directly for module URLs.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerNavigation

internal class ContentCompilerNavigationMapper: Mapper<ContentCompilerNavigation, com.dravetec.domain.model.content_compiler.ContentCompilerNavigation>() {
    companion object NavigationUrlResolver {
        /**
         * Returns the first non-empty value among endpoint, android and website, treating empty
         * strings like nulls. For example, endpoint "" with android "x" gives "x"; a null request,
         * or one where all three are empty, gives null.
         */
        fun resolveRequestUrl(request: ContentCompilerNavigation.ContentCompilerNavigationRequest?): String? {
            return request?.endpoint?.takeIf { it.isNotEmpty() }
                ?: request?.android?.takeIf { it.isNotEmpty() }
                ?: request?.website?.takeIf { it.isNotEmpty() }
        }
    }

    override fun fromDto(from: ContentCompilerNavigation): com.dravetec.domain.model.content_compiler.ContentCompilerNavigation {
        var isFullScreenMode = from.properties?.fullscreen
        var isModal = from.properties?.isModal
        // A fullScreenMode of "modal" overrides both flags, forcing fullscreen to false and modal
        // to true whatever fullscreen and isModal were sent.
        if (from.properties?.fullScreenMode == "modal") {
            isFullScreenMode = false
            isModal = true
        }
        return com.dravetec.domain.model.content_compiler.ContentCompilerNavigation(
            microAppType = from.microAppType,
            nid = from.properties?.nid,
            url = resolveRequestUrl(from.request),
            isFullscreen = isFullScreenMode,
            action = from.action,
            extras = from.extras,
            isModal = isModal,
            screenDesignType = from.screenDesignType,
            contentId = from.contentId
        )
    }
}
