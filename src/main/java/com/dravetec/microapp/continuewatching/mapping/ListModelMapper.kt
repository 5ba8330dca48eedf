/*
 * Converts a list module into a ListModel. Its children become cards through
 * ContinueWatchingCardMapper, and its properties supply the columns and the callback. The list's
 * card type is taken from the first child.
 */
package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.base.utils.MappingUtils
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem

internal class ListModelMapper(
    private val remoteAppConfig: RemoteAppConfig,
    private val imageWidth: Int,
    private val parentMetadata: AnalyticsMetadataModel
) : Mapper<ContentCompilerItem, ListModel>() {

    override fun fromDto(dto: ContentCompilerItem): ListModel {
        val card = dto.properties
        // Combines the list's own metadata with the parent's, and the result is passed to every
        // card as its parent metadata.
        val analyticsMetadata =
            AnalyticsMetadataModel(card?.metadata, parentMetadata)
        // Only the first child's card type is read. Because `let` is not null-safe here, fromKey
        // receives null when there are no children or no key.
        val cardType = dto.children?.firstOrNull()
            ?.properties
            ?.cardType
            .let { ListCardType.fromKey(it).cardType }

        val cardList = ContinueWatchingCardMapper(
            remoteConfig = remoteAppConfig.channel?.networkBranding?.placeholders,
            imageWidth = imageWidth,
            analyticsMetadata = analyticsMetadata
        ).convertNullableList(dto.children) ?: emptyList()

        return ListModel(
            columns = ColumnsMapper().convertNullable(card?.listColumns),
            cardType = cardType,
            items = cardList,
            callback = CallbackMapper().convertNullable(card?.callBack),
        )
    }
}
