/*
 * Maps a page content item into the auth screen model. It finds the page's first child of type
 * mvpd and takes that child's title and description. It then splits the mvpd child's children into
 * a preferred list and an all-providers list, each built by ListMapper, which throws if the chosen
 * child is not a list module.
 */
package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.microapp.auth.mvpd_mobile.model.AuthModel

internal class MvpdPageMapper : Mapper<ContentCompilerItem, AuthModel>() {

    override fun fromDto(contentItem: ContentCompilerItem): AuthModel {
        if (contentItem.type != ModuleType.PAGE.type) {
            throw RuntimeException("Module isn't Page!")
        }

        // A page with no children, or with no mvpd child, throws.
        val mvpd = contentItem.children?.firstOrNull { it.type == "mvpd" } ?: throw RuntimeException("No Mvpd module ")
        // The first child flagged preferredProvider true becomes the preferred list. The first
        // child whose flag is false or null becomes the all-providers list, and any further
        // children are ignored.
        val preferredModule =
            mvpd.children?.firstOrNull { it.properties?.preferredProvider == true }
        val allModule =
            mvpd.children?.firstOrNull { it.properties?.preferredProvider != true }

        return AuthModel(
            detailsModel = DetailsModel(
                title = TextModel(mvpd.properties?.textFields?.title),
                description = TextModel(mvpd.properties?.textFields?.description),

            ),
            preferredProviders = ListMapper().convertNullable(preferredModule),
            allProviders = ListMapper().convertNullable(allModule),
            metadata = contentItem.properties?.metadata ?: AnalyticsMetadataModel(),
        )
    }
}
