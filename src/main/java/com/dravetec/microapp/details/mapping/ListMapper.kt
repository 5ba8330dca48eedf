package com.dravetec.microapp.details.mapping

import com.dravetec.base.utils.MappingUtils
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem

/**
 * Mapper from [ContentCompilerItem] to [ListModel].
 */
class ListMapper(
    private val placeholders: ConfigModel,
    private val imageSize: Int,
    private val parentMetadata: AnalyticsMetadataModel,
    private val recentlyWatched: List<RecentlyWatchedItem>
) : Mapper<ContentCompilerItem, ListModel>() {
    /**
     * Maps the provided DTO to [ListModel].
     */
    override fun ContentCompilerItem.fromDto(): ListModel {
        // Any non-list item throws, so only the list child should reach this mapper.
        if (this.type != ModuleType.LIST.type) {
            throw RuntimeException("Module is not LIST")
        }

        // Content may be null. Every read below tolerates that.
        val content = this.content
        val metadata =
            AnalyticsMetadataModel(
                child = content?.analyticsMetadata,
                parent = parentMetadata
            )

        // The card type comes from the first child's card type alone, so all cards share it, and with
        // no children fromKey gets null. Null children give an empty card list. Missing column
        // counts default to 1, 2 and 3.
        return ListModel(
            columns = ColumnsMapper().convertNullable(content?.listColumns),
            title = TextModel(content?.headLines?.slot?.text),
            cardType = ListCardType.fromKey(this.children?.firstOrNull()?.content?.cardType).cardType,
            items =
                MobileCardMapper(
                    placeholders,
                    imageSize,
                    metadata,
                    recentlyWatched
                ).convertNullableList(this.children).orEmpty()
        )
    }
}
