/*
 * Maps a page item into a page model holding its CTA and list sections. Each section is looked up
 * among the page's modules by its module type and converted by its own mapper. The page's metadata
 * becomes the parent for both section mappers and is also stored on the page model.
 */
package com.dravetec.microapp.livetv.mapping

import com.dravetec.domain.model.content_compiler.findModule
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.microapp.livetv.model.PageModel

class PageMapper(
    private val placeholders: ConfigModel,
    private val width: Int,
) : Mapper<ContentCompilerItem, PageModel>() {
    override fun ContentCompilerItem.fromDto(): PageModel {
        if (type != ModuleType.PAGE.type) throw RuntimeException("Module isn't Page!")

        // A page without metadata gets a default AnalyticsMetadataModel, so the CTA and list
        // mappers always receive a non-null parent.
        val metadata = properties?.metadata ?: AnalyticsMetadataModel()

        return PageModel(
            cta = CtaMapper(metadata).convertNullable(findModule(ModuleType.CTA.type)),
            list =
                ListMapper(
                    placeholders = placeholders,
                    width = width,
                    parentMetadata = metadata,
                ).convertNullable(findModule(ModuleType.LIST.type)),
            analyticsMetadataModel = metadata,
        )
    }
}
