/*
 * Builds a TextCardModel that carries only the title text, navigation metadata from
 * MetaDataMapper, analytics metadata combined with the parent, and the content id.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem

class TextCardMapper(private val parentMetadata: AnalyticsMetadataModel) : Mapper<ContentCompilerItem, TextCardModel>() {
    override fun fromDto(dto: ContentCompilerItem): TextCardModel {
        val content = dto.content
        val titleModel = TextModel(text = content?.text?.title)
        val metaData = MetaDataMapper().convertNullable(dto.content)
        val analyticsMetadata = AnalyticsMetadataModel(content?.analyticsMetadata, parentMetadata)
        // Unlike mobile cards, text cards get no image, badge or button. Their id stays null when
        // the content or its contentId is missing.
        return TextCardModel(titleModel, metaData, analyticsMetadata, id = content?.contentId)
    }
}
