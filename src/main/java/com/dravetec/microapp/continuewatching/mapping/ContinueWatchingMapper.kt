/*
 * Builds the continue-watching model from a content item. It finds the item's list module,
 * converts that module through ListModelMapper, and adds the item's title and analytics metadata.
 * The same metadata object is stored on the model and also passed to the list mapper as parent
 * metadata, so the cards can combine it with their own.
 */
package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.domain.model.content_compiler.findModule
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.microapp.continuewatching.model.ContinueWatchingModel

internal class ContinueWatchingMapper(
    private val remoteAppConfig: RemoteAppConfig,
    private val imageWidth: Int
) : Mapper<ContentCompilerItem, ContinueWatchingModel>() {
    override fun fromDto(dto: ContentCompilerItem): ContinueWatchingModel {
        // Throws when the item has no module of the list type, so the caller gets no model at all
        // instead of a partial one.
        val listModule = dto.findModule(ModuleType.LIST.type)
            ?: throw RuntimeException("No List module ")

        // When the item has no metadata, an empty AnalyticsMetadataModel is used in its place.
        val analyticsMetadata = dto.properties?.metadata ?: AnalyticsMetadataModel()
        return ContinueWatchingModel(
            moduleTitle = extractTitle(dto),
            list = ListModelMapper(
                remoteAppConfig = remoteAppConfig,
                imageWidth = imageWidth,
                parentMetadata = analyticsMetadata
            ).convertNullable(listModule),
            analyticsMetadata = analyticsMetadata
        )
    }

    fun extractTitle(ccDto: ContentCompilerItem): TextModel? {
        return ccDto.properties?.textFields?.title?.let { TextModel(text = it) }
    }
}
