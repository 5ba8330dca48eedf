/*
 * Builds a PageModel from a PAGE-type item by finding its CTA and LIST children and handing each
 * one to its own mapper. Both child mappers share the page's placeholders, imageSize, analytics
 * metadata and the current recentlyWatched list.
 */
package com.dravetec.microapp.details.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.microapp.details.model.PageModel

/**
 * Mapper from [ContentCompilerItem] to [PageModel].
 */
class PageMapper(
    private val placeholders: ConfigModel,
    imageSize: Int
) : Mapper<ContentCompilerItem, PageModel>() {
    private val imageSize: Int = imageSize
    /**
     * The list is read each time fromDto builds the child mappers, so it must be set before
     * conversion for them to see it.
     */
    var recentlyWatched: List<RecentlyWatchedItem> = emptyList()

    /**
     * Maps the provided DTO to [PageModel].
     */
    override fun ContentCompilerItem.fromDto(): PageModel {
        // Any other module type throws, so this mapper accepts only a page root.
        if (this.type != ModuleType.PAGE.type) {
            throw RuntimeException("Module isn't Page!")
        }

        // Missing page metadata falls back to an empty model, which then becomes the parent
        // metadata for both child mappers and the page.
        val metadata = this.content?.analyticsMetadata ?: AnalyticsMetadataModel()

        return PageModel(
            cta =
                CtaMapper(
                    placeholders,
                    imageSize,
                    metadata,
                    recentlyWatched
                ).convertNullable(
                    this.findChild(
                        ModuleType.CTA.type
                    )
                ),
            list =
                ListMapper(
                    placeholders,
                    imageSize,
                    metadata,
                    recentlyWatched
                ).convertNullable(
                    this.findChild(
                        ModuleType.LIST.type
                    )
                ),
            metadata = metadata
        )
    }
}
