package com.meltanix.mobile.mapping

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.content_compiler.ContentCompilerItem

/**
 * The route a deep-linked page opens: where the page's navigation points, or else the page itself
 * by its page type.
 */
class ContentMapper : Mapper<ContentCompilerItem, List<NavigationRouteModel>>() {
    override fun ContentCompilerItem.fromDto(): List<NavigationRouteModel> {
        val navigation = properties?.navigation
        val screenName = navigation?.microAppType ?: properties?.pageType ?: return emptyList()
        return listOf(
            NavigationRouteModel(
                route = screenName,
                destination = navigation?.url ?: url,
                action = navigation?.action,
                isModal = navigation?.isModal,
            )
        )
    }
}
